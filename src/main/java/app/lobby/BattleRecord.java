/*
 * Holds one played match as an immutable value: its identifiers, game type, two team lists and
 * optional per-game counts and room level. isComplete checks the team sizes the game type needs.
 * parseAmount turns the free-text room level into an amount in tenths of a yuan, and getPriceText
 * renders that amount as a label. equals, hashCode and toString cover all ten fields in
 * declaration order.
 */
package app.lobby;

import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

public final class BattleRecord {
    public final String id;
    public final GameType game;
    public final String roomCode;
    public final String playedAt;
    public final List leftTeam;
    public final List rightTeam;
    public final int replayRoundCount;
    public final Integer bombDeckCount;
    public final String roomLevel;
    public final Integer wordBirdCount;

    /**
     * Only id, game, roomCode and playedAt are checked for null. The team lists and the three
     * optional values are stored as given, but isComplete reads both team lists.
     */
    public BattleRecord(String id, GameType game, String roomCode, String playedAt, List leftTeam, List rightTeam, int replayRoundCount, Integer bombDeckCount, String roomLevel, Integer wordBirdCount) {
        GameUtils.checkParameterNotNull(id, "id");
        GameUtils.checkParameterNotNull(game, "game");
        GameUtils.checkParameterNotNull(roomCode, "roomCode");
        GameUtils.checkParameterNotNull(playedAt, "playedAt");
        this.id = id;
        this.game = game;
        this.roomCode = roomCode;
        this.playedAt = playedAt;
        this.leftTeam = leftTeam;
        this.rightTeam = rightTeam;
        this.replayRoundCount = replayRoundCount;
        this.bombDeckCount = bombDeckCount;
        this.roomLevel = roomLevel;
        this.wordBirdCount = wordBirdCount;
    }

    /**
     * For BOMB, both sides must be non-empty and hold four players in total, so 2+2, 1+3 and 3+1
     * all pass. Every other game type needs exactly one player on each side.
     */
    public final boolean isComplete() {
        boolean complete;
        boolean duel = true;
        if (this.game == GameType.BOMB) {
            if (!this.leftTeam.isEmpty() && !this.rightTeam.isEmpty() && this.leftTeam.size() + this.rightTeam.size() == 4) {
                complete = true;
            } else {
                complete = false;
            }
            return complete;
        }
        if (this.leftTeam.size() != 1 || this.rightTeam.size() != 1) {
            duel = false;
        }
        return duel;
    }

    /**
     * The amount is split into whole yuan and one decimal digit. 25 gives 2 and 5, so the 5
     * becomes the decimal part. 100 gives 10 and 0, and a zero digit adds no fraction. When
     * parseAmount returns null, the fixed fallback label is used instead.
     */
    public final String getPriceText() {
        String fraction;
        Integer num = parseAmount();
        String text = null;
        if (num != null) {
            int value = num.intValue();
            int i = value / 10;
            int i2 = value % 10;
            if (i2 == 0) {
                fraction = "";
            } else {
                fraction = CommonUtils.appendInt(".", i2);
            }
            text = i + fraction + "元房";
        }
        if (text == null) {
            text = "金额未记录";
        }
        return text;
    }

    // Amount in tenths of a yuan, or null when the room level can't be parsed.
    public final Integer parseAmount() {
        Integer orNull;
        String raw;
        GameType gameType = this.game;
        GameType gameType2 = GameType.BOMB;
        // A BOMB record with no room level defaults to 100 tenths, which is 10 yuan. Other games
        // with no level fall through and yield null.
        if (gameType == gameType2 && this.roomLevel == null) {
            return 100;
        }
        String str = this.roomLevel;
        if (str == null || (raw = StringUtils.trim(str).toString()) == null) {
            orNull = null;
        } else if (raw.endsWith("毛")) {
            orNull = StringParsing.parseIntOrNull(StringUtils.stripUnit(raw));
            if (orNull != null) {
                int value = orNull.intValue();
                if (1 > value || value >= 10) {
                    orNull = null;
                }
            }
        } else if (raw.endsWith("元")) {
            String raw2 = StringUtils.stripUnit(raw);
            // The 元 number must be 0 or one to four digits with no leading zero, optionally
            // followed by one decimal digit. So "12.5" and "0" match, but "012" and "1.25" do not.
            if (Pattern.compile("(0|[1-9][0-9]{0,3})(\\.[0-9])?").matcher(raw2).matches()) {
                Object result;
                try {
                    // Moving the decimal point one place right turns yuan into tenths, so "12.5"
                    // becomes 125. Any exception is wrapped as a failure result, which maps to
                    // null below.
                    result = new BigDecimal(raw2).movePointRight(1).intValueExact();
                } catch (Throwable e) {
                    result = Results.createFailure(e);
                }
                orNull = (Integer) (result instanceof ResultFailure ? null : result);
                if (orNull != null) {
                    int value2 = orNull.intValue();
                    // The accepted range is 1 to 10000 tenths (0.1 to 1000 yuan). "0元" gives 0 and
                    // is rejected; "9999.9元" gives 99999 and is rejected.
                    if (1 > value2 || value2 >= 10001) {
                        orNull = null;
                    }
                }
            } else {
                orNull = null;
            }
        } else {
            orNull = null;
        }
        return orNull;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BattleRecord)) {
            return false;
        }
        BattleRecord battleRecord = (BattleRecord) other;
        if (!GameUtils.valuesEqual(this.id, battleRecord.id)) {
            return false;
        }
        if (this.game != battleRecord.game) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.roomCode, battleRecord.roomCode)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.playedAt, battleRecord.playedAt)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.leftTeam, battleRecord.leftTeam)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.rightTeam, battleRecord.rightTeam)) {
            return false;
        }
        if (this.replayRoundCount != battleRecord.replayRoundCount) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.bombDeckCount, battleRecord.bombDeckCount)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.roomLevel, battleRecord.roomLevel)) {
            return false;
        }
        return GameUtils.valuesEqual(this.wordBirdCount, battleRecord.wordBirdCount);
    }

    @Override
    public final int hashCode() {
        // The hash starts from id, then folds in game, roomCode, playedAt and both teams,
        // multiplying by 31 at each step. The nullable trailing fields below add 0 when null, so
        // they stay consistent with equals.
        int teamsHash = HashMixer.mixObject(HashMixer.mixObject(HashMixer.mixString(this.playedAt, HashMixer.mixString(this.roomCode, (this.game.hashCode() + (this.id.hashCode() * 31)) * 31, 31), 31), 31, this.leftTeam), 31, this.rightTeam);
        int roundsHash = CommonUtils.hashInt(this.replayRoundCount, teamsHash, 31);
        Integer num = this.bombDeckCount;
        int deckHash = (roundsHash + (num == null ? 0 : num.hashCode())) * 31;
        String str = this.roomLevel;
        int levelHash = (deckHash + (str == null ? 0 : str.hashCode())) * 31;
        Integer num2 = this.wordBirdCount;
        return levelHash + (num2 != null ? num2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "BattleRecord(id=" + this.id + ", game=" + this.game + ", roomCode=" + this.roomCode + ", playedAt=" + this.playedAt + ", leftTeam=" + this.leftTeam + ", rightTeam=" + this.rightTeam + ", replayRoundCount=" + this.replayRoundCount + ", bombDeckCount=" + this.bombDeckCount + ", roomLevel=" + this.roomLevel + ", wordBirdCount=" + this.wordBirdCount + ")";
    }
}
