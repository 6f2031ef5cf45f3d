/*
 * Value object for a recipient with a required id and nickname plus an optional PointF centre and
 * avatar bitmap, compared and hashed over all four fields.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.PointF;

public final class SocialRecipient {

    public final String id;

    public final String nickname;

    public final PointF center;

    public final Bitmap avatar;



    public SocialRecipient(String id, String nickname, PointF pointF, Bitmap bitmap) {
        // id must be non-null because hashCode calls id.hashCode() directly; center and avatar may
        // be null and then hash as 0.
        CommonUtils.checkParameterNotNull(id, "id");
        CommonUtils.checkParameterNotNull(nickname, "nickname");
        this.id = id;
        this.nickname = nickname;
        this.center = pointF;
        this.avatar = bitmap;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SocialRecipient)) {
            return false;
        }
        SocialRecipient menuNode = (SocialRecipient) obj;
        return GameUtils.valuesEqual(this.id, menuNode.id) && GameUtils.valuesEqual(this.nickname, menuNode.nickname) && GameUtils.valuesEqual(this.center, menuNode.center) && GameUtils.valuesEqual(this.avatar, menuNode.avatar);
    }

    public final int hashCode() {
        // Starts from id.hashCode()*31, folds in nickname via combineHash, adds center's hash,
        // then multiplies by 31 before adding avatar's hash.
        int hashCode = ((this.center == null ? 0 : this.center.hashCode()) + StringSupport.combineHash(this.nickname, this.id.hashCode() * 31, 31)) * 31;
        Bitmap bitmap = this.avatar;
        return hashCode + (bitmap == null ? 0 : bitmap.hashCode());
    }

    public final String toString() {
        return "SocialRecipient(id=" + this.id + ", nickname=" + this.nickname + ", center=" + this.center + ", avatar=" + this.avatar + ")";
    }
}
