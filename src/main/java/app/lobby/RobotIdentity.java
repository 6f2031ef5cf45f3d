/*
 * Identifies a robot player by nickname, avatar index and an optional identity key.
 * resolveIdentityKey returns the stored key if there is one, and otherwise derives a key from the
 * avatar index. equals and hashCode cover all three fields and treat a null key as a valid value.
 */
package app.lobby;

import app.lobby.Qu;

public final class RobotIdentity {
    public final int avatarIndex;
    public final String nickname;
    public final String identityKey;

    public RobotIdentity(String nickname, int avatarIndex, String identityKey) {
        // Only nickname is checked; identityKey may be null, and that is what triggers the derived
        // key.
        GameUtils.checkParameterNotNull(nickname, "nickname");
        this.avatarIndex = avatarIndex;
        this.nickname = nickname;
        this.identityKey = identityKey;
    }

    public final int getAvatarIndex() {
        return this.avatarIndex;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String resolveIdentityKey() {
        if (this.identityKey != null) {
            return this.identityKey;
        }
        // The derived key is "robot-" followed by the 1-based avatar index string passed through
        // Qu.w0 with 2. For example, index 0 uses "1".
        return CommonUtils.concat("robot-", Qu.w0(2, String.valueOf(this.avatarIndex + 1)));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RobotIdentity)) {
            return false;
        }
        RobotIdentity identity = (RobotIdentity) obj;
        return this.avatarIndex == identity.avatarIndex &&
                GameUtils.valuesEqual(this.nickname, identity.nickname) &&
                GameUtils.valuesEqual(this.identityKey, identity.identityKey);
    }

    public final int hashCode() {
        // A null identityKey adds 0, and the key hash is added rather than multiplied in.
        return CommonUtils.hashString(this.nickname,
                Integer.hashCode(this.avatarIndex) * 31, 31) +
                (this.identityKey == null ? 0 : this.identityKey.hashCode());
    }

    public final String toString() {
        return "RobotIdentity(avatarIndex=" + this.avatarIndex + ", nickname=" +
                this.nickname + ", identityKey=" + this.identityKey + ")";
    }
}
