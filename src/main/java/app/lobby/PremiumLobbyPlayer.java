/*
 * Immutable value describing a lobby player: id, display name, avatar resource, an optional local
 * avatar file path, avatar id and seat. Equality and hashing cover all six fields.
 */
package app.lobby;

public final class PremiumLobbyPlayer {
    public final int avatarRes;
    public final String avatarId;
    public final String id;
    public final String localAvatarPath;
    public final String name;
    public final int seat;

    /**
     * id, name and avatarId must be non-null, or checkParameterNotNull throws; localAvatarPath
     * alone may be null.
     */
    public PremiumLobbyPlayer(int avatarRes, int seat, String id, String name, String localAvatarPath, String avatarId) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(avatarId, "avatarId");
        this.id = id;
        this.name = name;
        this.avatarRes = avatarRes;
        this.localAvatarPath = localAvatarPath;
        this.avatarId = avatarId;
        this.seat = seat;
    }

    /**
     * Bits of defaultsMask replace arguments with defaults. 0x20 sets seat to 0, 0x8 sets
     * localAvatarPath to null, and 0x10 uses id as avatarId. For example, mask 0x18 with id "p1"
     * gives a null path and avatarId "p1" and keeps the given seat. Other bits have no effect.
     */
    public PremiumLobbyPlayer(String id, String name, int avatarRes, String localAvatarPath, String str, int seat, int defaultsMask) {
        this(avatarRes, (defaultsMask & 0x20) != 0 ? 0 : seat, id, name, (defaultsMask & 0x8) != 0 ? null : localAvatarPath, (defaultsMask & 0x10) != 0 ? id : str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumLobbyPlayer)) {
            return false;
        }
        PremiumLobbyPlayer premiumLobbyPlayer = (PremiumLobbyPlayer) obj;
        if (!GameUtils.valuesEqual(this.id, premiumLobbyPlayer.id)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.name, premiumLobbyPlayer.name)) {
            return false;
        }
        if (this.avatarRes != premiumLobbyPlayer.avatarRes) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.localAvatarPath, premiumLobbyPlayer.localAvatarPath)) {
            return false;
        }
        if (GameUtils.valuesEqual(this.avatarId, premiumLobbyPlayer.avatarId)) {
            return this.seat == premiumLobbyPlayer.seat;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order equals compares them, multiplying by 31 at each step.
        // A null localAvatarPath contributes 0, and seat is added last without a further multiply.
        int hashCode = this.id.hashCode() * 31;
        int iH = CommonUtils.mixStringHash(this.name, hashCode, 31);
        int iD = CommonUtils.mixIntHash(this.avatarRes, iH, 31);
        String str = this.localAvatarPath;
        return Integer.hashCode(this.seat) + CommonUtils.mixStringHash(this.avatarId, (iD + (str == null ? 0 : str.hashCode())) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PremiumLobbyV2Player(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", avatarRes=");
        sb.append(this.avatarRes);
        sb.append(", localAvatarPath=");
        sb.append(this.localAvatarPath);
        sb.append(", avatarId=");
        sb.append(this.avatarId);
        sb.append(", seat=");
        return CommonUtils.finishToString(sb, this.seat, ")");
    }
}
