/*
 * Holds a lobby player's ID, nickname and optional avatar ID, and derives a stable avatar index
 * from them. Equality, hashing and toString cover all four fields, including avatarUrl, which the
 * constructor always sets to null.
 */
package app.lobby;

/** A player shown in the lobby. */
public final class LobbyPlayer {
    public final String playerId;
    public final String nickname;
    public final String avatarUrl;
    public final String avatarId;

    public LobbyPlayer(String playerId, int i, String nickname, String str) {
        // When bit 8 of i is set, the passed avatar ID is discarded and stored as null.
        str = (i & 8) != 0 ? null : str;
        Checks.checkParameterNotNull(playerId, "playerId");
        Checks.checkParameterNotNull(nickname, "nickname");
        this.playerId = playerId;
        this.nickname = nickname;
        this.avatarUrl = null;
        this.avatarId = str;
    }

    /** Avatar index in [0, 153): from the avatar id, else from a robot id's number, else from a hash of the player id. */
    public final int avatarIndex() {
        String str = this.avatarId;
        if (str != null) {
            boolean b = StringChecks.startsWith(str, "mahjong-avatar-", false);
            if (!b) {
                str = null;
            }
            if (str != null) {
                Integer i = StringParsing.parseIntOrNull(StringUtils.removePrefix(str, "mahjong-avatar-"));
                if (i != null) {
                    int idx = i.intValue();
                    // For example, "mahjong-avatar-42" gives 42, while "mahjong-avatar-153" or a
                    // non-numeric suffix falls through to the ID-based rules.
                    if (0 <= idx && idx < 153) {
                        return idx;
                    }
                }
            }
        }
        String s = this.playerId;
        // The text before the first '-' after the robot prefix is parsed and shifted down by one,
        // so "robot-7-a" gives index 6. Numbers outside 1 to 153 fall through to the hash.
        String prefix = StringUtils.removePrefix(s, "robot-");
        String c = StringUtils.substringBefore(prefix, '-');
        Integer digit = StringParsing.parseIntOrNull(c);
        if (digit != null) {
            int idx = digit.intValue();
            if (1 <= idx && idx < 154) {
                return idx - 1;
            }
        }
        byte[] bytes = s.getBytes(TextEncoding.charset);
        Checks.checkNotNullExpression(bytes, "getBytes(...)");
        int intValue = 0;
        for (byte b : bytes) {
            // Computes 31*h plus each unsigned byte, masked to non-negative at every step so the
            // modulo stays in [0, 153). For example, "ab" gives 97, then 97*31+98 = 3105, and 3105
            // % 153 = 45.
            intValue = ((b & 255) + (intValue * 31)) & 0x7fffffff;
        }
        return intValue % 153;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LobbyPlayer)) return false;
        LobbyPlayer o = (LobbyPlayer) other;
        if (!Checks.valuesEqual(this.playerId, o.playerId)) return false;
        if (!Checks.valuesEqual(this.nickname, o.nickname)) return false;
        if (!Checks.valuesEqual(this.avatarUrl, o.avatarUrl)) return false;
        return Checks.valuesEqual(this.avatarId, o.avatarId);
    }

    public final int hashCode() {
        // Combines all four fields with factor 31, nulls counting as 0, so the result agrees with
        // equals.
        int h = this.playerId.hashCode() * 31;
        int hc = CommonUtils.hashCombine(this.nickname, h, 31);
        String s = this.avatarUrl;
        int t0 = hc + (s == null ? 0 : s.hashCode());
        int t1 = t0 * 31;
        String s2 = this.avatarId;
        int t2 = t1 + (s2 == null ? 0 : s2.hashCode());
        return t2;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LobbyPlayer(playerId=");
        sb.append(this.playerId);
        sb.append(", nickname=");
        sb.append(this.nickname);
        sb.append(", avatarUrl=");
        sb.append(this.avatarUrl);
        String tail = this.avatarId;
        String suffix = ", avatarId=";
        sb.append(suffix);
        String suffix2 = ")";
        return CommonUtils.appendWithSuffix(sb, tail, suffix2);
    }
}
