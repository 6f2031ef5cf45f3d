/*
 * Value object pairing a required name with two optional bitmaps, compared and hashed field by
 * field.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class SettlementIdentity {

    public final String name;

    public final Bitmap sourceBitmap;

    public final Bitmap avatar;


    public SettlementIdentity(String name, Bitmap bitmap, Bitmap bitmap2) {
        // Name must be non-null because hashCode calls name.hashCode() directly; both bitmaps may
        // be null.
        CommonUtils.checkParameterNotNull(name, "name");
        this.name = name;
        this.sourceBitmap = bitmap;
        this.avatar = bitmap2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettlementIdentity)) {
            return false;
        }
        SettlementIdentity settlementIdentity = (SettlementIdentity) obj;
        return CommonUtils.valuesEqual(this.name, settlementIdentity.name) && CommonUtils.valuesEqual(this.sourceBitmap, settlementIdentity.sourceBitmap) && CommonUtils.valuesEqual(this.avatar, settlementIdentity.avatar);
    }

    public final int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        Bitmap bitmap = this.sourceBitmap;
        // A null bitmap contributes 0, so with both null the hash is name.hashCode()*961.
        int hashCode2 = (hashCode + (bitmap == null ? 0 : bitmap.hashCode())) * 31;
        Bitmap bitmap2 = this.avatar;
        return hashCode2 + (bitmap2 != null ? bitmap2.hashCode() : 0);
    }

    public final String toString() {
        return "SettlementIdentity(name=" + this.name + ", source=" + this.sourceBitmap + ", avatar=" + this.avatar + ")";
    }

}
