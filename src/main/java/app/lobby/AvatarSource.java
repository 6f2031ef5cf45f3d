/*
 * Value holder for an avatar, described by an id, a URL and raw bytes. equals, hashCode and
 * toString cover all three fields. equals compares each field through GameUtils.valuesEqual, while
 * hashCode hashes the byte array by content with Arrays.hashCode.
 */
package app.lobby;

import java.util.Arrays;

public final class AvatarSource {
    public final String avatarId;
    public final byte[] bytes;
    public final String url;

    public AvatarSource(String avatarId, String url, byte[] bytes) {
        this.avatarId = avatarId;
        this.bytes = bytes;
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AvatarSource)) {
            return false;
        }
        AvatarSource avatarSource = (AvatarSource) obj;
        return GameUtils.valuesEqual(this.avatarId, avatarSource.avatarId) && GameUtils.valuesEqual(this.bytes, avatarSource.bytes) && GameUtils.valuesEqual(this.url, avatarSource.url);
    }

    public final int hashCode() {
        String avatarId = this.avatarId;
        // This uses the usual multiplier of 31, and a null field counts as 0. The id hash is
        // multiplied by 31, the array hash is added, the sum is multiplied by 31 again, and the
        // url hash is added on the next line.
        int hash = (((avatarId == null ? 0 : avatarId.hashCode()) * 31) + Arrays.hashCode(this.bytes)) * 31;
        String url = this.url;
        return hash + (url != null ? url.hashCode() : 0);
    }

    public final String toString() {
        return CommonUtils.finishString(new StringBuilder("AvatarSource(avatarId=").append(this.avatarId).append(", bytes=").append(Arrays.toString(this.bytes)).append(", url="), this.url, ")");
    }
}
