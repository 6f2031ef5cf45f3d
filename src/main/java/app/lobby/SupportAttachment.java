/*
 * Value object for a support attachment: id, type, MIME type and byte size, with field-wise
 * equality, a matching hash and a readable toString.
 */
package app.lobby;

public class SupportAttachment {
    public final long bytes;
    public final String id;
    public final String mimeType;
    public final String type;

    public SupportAttachment(long j, String str, String str2, String str3) {
        this.id = str;
        this.type = str2;
        this.mimeType = str3;
        this.bytes = j;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SupportAttachment)) {
            return false;
        }
        SupportAttachment supportAttachment = (SupportAttachment) object;
        // All four fields must match; the strings are compared through valuesEqual and bytes by
        // value.
        return GameUtils.valuesEqual(this.id, supportAttachment.id) && GameUtils.valuesEqual(this.type, supportAttachment.type) && GameUtils.valuesEqual(this.mimeType, supportAttachment.mimeType) && this.bytes == supportAttachment.bytes;
    }

    public final int hashCode() {
        // Folds id, type and mimeType with multiplier 31, then adds the byte count's hash. id must
        // be non-null here, since its hashCode is called directly.
        return Long.hashCode(this.bytes) + CommonUtils.mix(this.mimeType, CommonUtils.mix(this.type, this.id.hashCode() * 31, 31), 31);
    }

    public final String toString() {
        return "SupportAttachment(id=" + this.id + ", type=" + this.type + ", mime=" + this.mimeType + ", bytes=" + this.bytes + ")";
    }
}
