/*
 * Holds one player's entry in a battle record as an immutable value. The constructor rejects a
 * null id or nickname, while avatar and the two avatar strings are stored as given and may be
 * null. equals, hashCode and toString all cover the same seven fields, so players built from equal
 * arguments compare equal and hash alike.
 */
package app.lobby;

public final class BattleRecordPlayer {
    public final String id;
    public final String nickname;
    public final int score;
    public final PlayerAvatar avatar;
    public final boolean isHost;
    public final String avatarAsset;
    public final String avatarData;

    public BattleRecordPlayer(String id, String nickname, int score, PlayerAvatar avatar, boolean isHost, String avatarAsset, String avatarData) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(nickname, "nickname");
        this.id = id;
        this.nickname = nickname;
        this.score = score;
        this.avatar = avatar;
        this.isHost = isHost;
        this.avatarAsset = avatarAsset;
        this.avatarData = avatarData;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BattleRecordPlayer)) {
            return false;
        }
        BattleRecordPlayer battleRecordPlayer = (BattleRecordPlayer) other;
        // avatar is compared with ==, so two players match only when they share the same avatar
        // instance; the strings go through GameUtils.valuesEqual.
        return GameUtils.valuesEqual(this.id, battleRecordPlayer.id) && GameUtils.valuesEqual(this.nickname, battleRecordPlayer.nickname) && this.score == battleRecordPlayer.score && this.avatar == battleRecordPlayer.avatar && this.isHost == battleRecordPlayer.isHost && GameUtils.valuesEqual(this.avatarAsset, battleRecordPlayer.avatarAsset) && GameUtils.valuesEqual(this.avatarData, battleRecordPlayer.avatarData);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31: id seeds the hash, then
        // nickname, score, avatar and isHost are mixed in through the CommonUtils helpers.
        int withNickname = CommonUtils.hashString(this.nickname, this.id.hashCode() * 31, 31);
        int withScore = CommonUtils.hashInt(this.score, withNickname, 31);
        int withHost = CommonUtils.hashBoolean((this.avatar.hashCode() + withScore) * 31, 31, this.isHost);
        String asset = this.avatarAsset;
        // A null avatarAsset or avatarData adds 0 instead of its hash, and the last field is added
        // without a final multiply.
        int withAsset = (withHost + (asset == null ? 0 : asset.hashCode())) * 31;
        String data = this.avatarData;
        return withAsset + (data != null ? data.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("BattleRecordPlayer(id=").append(this.id).append(", nickname=");
        return CommonUtils.appendAndBuild(m.append(this.nickname).append(", score=").append(this.score).append(", avatar=").append(this.avatar).append(", isHost=").append(this.isHost).append(", avatarAsset=").append(this.avatarAsset).append(", avatarData="), this.avatarData, ")");
    }
}
