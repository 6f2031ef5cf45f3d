/*
 * Immutable settlement data for one round, holding game and room names, players, heading and
 * button texts, and flags. canExit allows leaving only in dissolution mode outside replays, and
 * only when nobody has scored and no game-specific rule blocks it. getButtonTitle picks among the
 * replay literal, replayTitle and returnTitle. A second constructor substitutes default values for
 * optional arguments chosen by a bit mask. Equality and hashing cover all fifteen fields.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class RoundSettlementData {
    public final List<?> bottomCards;
    public final boolean dissolutionMode;
    public final boolean exitEnabled;
    public final Integer fishRateTenths;
    public final String game;
    public final String heroTitle;
    public final boolean isReplay;
    public final Boolean matchSummaryEnabled;
    public final String note;
    public final List<RoundSettlementPlayer> players;
    public final String replayTitle;
    public final String returnTitle;
    public final String room;
    public final int round;
    public final Integer totalRounds;

    /**
     * The six strings must be non-null; totalRounds, bottomCards, matchSummaryEnabled and
     * fishRateTenths may be null.
     */
    public RoundSettlementData(String game, String room, int round, List<RoundSettlementPlayer> players, String heroTitle, String note, String replayTitle, boolean exitEnabled, Integer totalRounds, String returnTitle, List<?> bottomCards, boolean dissolutionMode, Boolean matchSummaryEnabled, Integer fishRateTenths, boolean isReplay) {
        GameUtils.checkParameterNotNull(game, "game");
        GameUtils.checkParameterNotNull(room, "room");
        GameUtils.checkParameterNotNull(heroTitle, "heroTitle");
        GameUtils.checkParameterNotNull(note, "note");
        GameUtils.checkParameterNotNull(replayTitle, "replayTitle");
        GameUtils.checkParameterNotNull(returnTitle, "returnTitle");
        this.game = game;
        this.room = room;
        this.round = round;
        this.players = players;
        this.heroTitle = heroTitle;
        this.note = note;
        this.replayTitle = replayTitle;
        this.exitEnabled = exitEnabled;
        this.totalRounds = totalRounds;
        this.returnTitle = returnTitle;
        this.bottomCards = bottomCards;
        this.dissolutionMode = dissolutionMode;
        this.matchSummaryEnabled = matchSummaryEnabled;
        this.fishRateTenths = fishRateTenths;
        this.isReplay = isReplay;
    }

    // Bits of defaultMask select the default value for the matching optional argument.
    public RoundSettlementData(String game, String room, int round, ArrayList<RoundSettlementPlayer> players, String heroTitle, String note, String replayTitle, boolean exitEnabled, Integer totalRounds, String returnTitle, List<?> bottomCards, boolean dissolutionMode, Boolean matchSummaryEnabled, Integer fishRateTenths, boolean isReplay, int defaultMask) {
        // Bits 16 through 16384 each map to one argument, in order from heroTitle to isReplay. A
        // set bit replaces a text with a fixed literal, exitEnabled with true, the other booleans
        // with false and the nullable values with null. game, room, round and players have no bit.
        // For example, a mask of 80 (16 + 64) keeps every argument except heroTitle and
        // replayTitle, which become "本局总输赢" and "再来一局".
        this(game, room, round, players, (defaultMask & 16) != 0 ? "本局总输赢" : heroTitle, (defaultMask & 32) != 0 ? "" : note, (defaultMask & 64) != 0 ? "再来一局" : replayTitle, (defaultMask & 128) != 0 ? true : exitEnabled, (defaultMask & 256) != 0 ? null : totalRounds, (defaultMask & 512) != 0 ? "返回大厅" : returnTitle, (defaultMask & 1024) != 0 ? null : bottomCards, (defaultMask & 2048) != 0 ? false : dissolutionMode, (defaultMask & 4096) != 0 ? null : matchSummaryEnabled, (defaultMask & 8192) != 0 ? null : fishRateTenths, (defaultMask & 16384) != 0 ? false : isReplay);
    }

    /**
     * Returns true only outside replays, in dissolution mode, when no player has scored and no
     * game-specific rule forbids leaving.
     */
    public final boolean canExit() {
        if (!this.isReplay && this.dissolutionMode) {
            List<RoundSettlementPlayer> list2 = this.players;
            boolean anyScored = false;
            // A player counts as scored when total or rollupTotal is non-zero, with null counting
            // as 0, or when any round score is non-zero. The first scored player stops the scan,
            // and an empty players list means nobody scored.
            if (!(list2 instanceof Collection) || !list2.isEmpty()) {
                Iterator<RoundSettlementPlayer> it = list2.iterator();
                while (it.hasNext()) {
                    RoundSettlementPlayer roundSettlementPlayer = it.next();
                    Integer num = roundSettlementPlayer.total;
                    int intValue = num != null ? num.intValue() : 0;
                    Integer num2 = roundSettlementPlayer.rollupTotal;
                    boolean scored = true;
                    if (intValue == 0 && (num2 != null ? num2.intValue() : 0) == 0) {
                        List<Integer> list3 = roundSettlementPlayer.roundScores;
                        scored = false;
                        if (!(list3 instanceof Collection) || !list3.isEmpty()) {
                            Iterator<Integer> it2 = list3.iterator();
                            while (it2.hasNext()) {
                                if (((Number) it2.next()).intValue() != 0) {
                                    scored = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (scored) {
                        anyScored = true;
                        break;
                    }
                }
            }
            if (anyScored) {
                return false;
            }
            // With nobody scored, "新化炸弹" blocks leaving once totalRounds is set, and "放炮罚" blocks
            // it when returnTitle is "返回亲友圈" and round is above 0. For example, all-zero scores
            // with "放炮罚", that return title and round 0 give true, while round 1 gives false.
            return (!GameUtils.valuesEqual(this.game, "新化炸弹") || this.totalRounds == null) && (!GameUtils.valuesEqual(this.game, "放炮罚") || !GameUtils.valuesEqual(this.returnTitle, "返回亲友圈") || this.round <= 0);
        }
        return false;
    }

    /**
     * A replay always yields "重新回放". Otherwise replayTitle is used, unless dissolution mode is on
     * or replayTitle is itself "返回大厅" or "返回亲友圈", in which case returnTitle is used. With the mask
     * defaults and dissolution mode off, the result is "再来一局".
     */
    public final String getButtonTitle() {
        if (this.isReplay) {
            return "重新回放";
        }
        if (!this.dissolutionMode && !SetOps.setOf((Object[]) new String[]{"返回大厅", "返回亲友圈"}).contains(this.replayTitle)) {
            return this.replayTitle;
        }
        return this.returnTitle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoundSettlementData)) {
            return false;
        }
        RoundSettlementData roundSettlementData = (RoundSettlementData) obj;
        return GameUtils.valuesEqual(this.game, roundSettlementData.game) && GameUtils.valuesEqual(this.room, roundSettlementData.room) && this.round == roundSettlementData.round && GameUtils.valuesEqual(this.players, roundSettlementData.players) && GameUtils.valuesEqual(this.heroTitle, roundSettlementData.heroTitle) && GameUtils.valuesEqual(this.note, roundSettlementData.note) && GameUtils.valuesEqual(this.replayTitle, roundSettlementData.replayTitle) && this.exitEnabled == roundSettlementData.exitEnabled && GameUtils.valuesEqual(this.totalRounds, roundSettlementData.totalRounds) && GameUtils.valuesEqual(this.returnTitle, roundSettlementData.returnTitle) && GameUtils.valuesEqual(this.bottomCards, roundSettlementData.bottomCards) && this.dissolutionMode == roundSettlementData.dissolutionMode && GameUtils.valuesEqual(this.matchSummaryEnabled, roundSettlementData.matchSummaryEnabled) && GameUtils.valuesEqual(this.fishRateTenths, roundSettlementData.fishRateTenths) && this.isReplay == roundSettlementData.isReplay;
    }

    @Override
    public final int hashCode() {
        // Folds in all fifteen fields in the order equals compares them, adding 0 for a null
        // totalRounds, bottomCards, matchSummaryEnabled or fishRateTenths.
        int titleHash = CommonUtils.hashBoolean(CommonUtils.hashString(this.replayTitle, CommonUtils.hashString(this.note, CommonUtils.hashString(this.heroTitle, CommonUtils.hashValue(CommonUtils.hashInt(this.round, CommonUtils.hashString(this.room, this.game.hashCode() * 31, 31), 31), 31, this.players), 31), 31), 31), 31, this.exitEnabled);
        Integer rounds = this.totalRounds;
        int h = CommonUtils.hashString(this.returnTitle, (titleHash + (rounds == null ? 0 : rounds.hashCode())) * 31, 31);
        List<?> list = this.bottomCards;
        int i3 = CommonUtils.hashBoolean((h + (list == null ? 0 : list.hashCode())) * 31, 31, this.dissolutionMode);
        Boolean bool = this.matchSummaryEnabled;
        int hashCode2 = (i3 + (bool == null ? 0 : bool.hashCode())) * 31;
        Integer num = this.fishRateTenths;
        return Boolean.hashCode(this.isReplay) + ((hashCode2 + (num != null ? num.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        return "RoundSettlementData(game=" + this.game + ", room=" + this.room + ", round=" + this.round + ", players=" + this.players + ", heroTitle=" + this.heroTitle + ", note=" + this.note + ", replayTitle=" + this.replayTitle + ", exitEnabled=" + this.exitEnabled + ", totalRounds=" + this.totalRounds + ", returnTitle=" + this.returnTitle + ", bottomCards=" + this.bottomCards + ", dissolutionMode=" + this.dissolutionMode + ", matchSummaryEnabled=" + this.matchSummaryEnabled + ", fishRateTenths=" + this.fishRateTenths + ", isReplay=" + this.isReplay + ")";
    }
}
