/*
 * Snapshot of one replay step, held in final fields: a required action name and center list, a
 * finished flag, a time, and many optional fields held as nullable boxed values, lists or nested
 * records. The full constructor takes every field. The masked constructor and copy$default both
 * read an int mask in which bit 2^k stands for the k-th full-constructor parameter, counting from
 * 0. In the masked constructor a set bit empties a field, while in copy$default a set bit keeps
 * the source frame's value. getPlayers serves the seat list to ReplayStep callers.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.List;

public final class ReplayFrame implements ReplayStep {
    /**
     * Required: the full constructor and copy$default both pass it to
     * Checks.checkParameterNotNull, and copy$default never replaces it.
     */
    public final String action;
    /**
     * May be null; the masked constructor stores it as given and consults no mask bit for it.
     */
    public final Integer turn;
    /**
     * May be null and is handed out unchanged by getPlayers; equals and hashCode both accept a
     * null list.
     */
    public final List seats;
    /**
     * Must be non-null; when bit 8 is set, the masked constructor stores EmptyList.INSTANCE here
     * rather than null.
     */
    public final List center;
    /**
     * A primitive, so equals compares it with != and hashCode folds it in through
     * CommonUtils.hashBoolean; copy$default always keeps the source value.
     */
    public final boolean finished;
    /**
     * Compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0; the masked
     * constructor always stores 0.0.
     */
    public final double time;
    /**
     * copy$default has no parameter for this field, nor for wallRemaining, tableScore, roomScope,
     * phase, turnDuration, bottomCards, horses or timeoutTrusteeship, so a copy always carries the
     * source frame's values for them.
     */
    public final String nativeState;
    public final Integer wallRemaining;
    public final Integer dealer;
    public final List seatOrder;
    public final Integer tableScore;
    /**
     * The masked constructor always stores null here, as it does for recordedTime, fidelity,
     * turnElapsed, lastAction and horses. Only the full constructor can set any of them, and
     * copy$default can replace all of them except horses.
     */
    public final ReplayChat chat;
    public final Integer playedBy;
    public final String roomScope;
    public final String phase;
    public final Double turnRemaining;
    public final Double turnDuration;
    public final Double recordedTime;
    public final Integer fidelity;
    public final Double turnElapsed;
    public final List finishOrder;
    public final Integer poisonPlayer;
    public final List bottomCards;
    public final Boolean timeoutTrusteeship;
    public final List trustees;
    public final List birds;
    public final ReplayAction lastAction;
    public final ReplayWordState wordState;
    public final Integer deckCount;
    public final ReplayRecord horses;
    public final ReplaySettlementInfo settlementInfo;

    /**
     * Stores each argument by reference, as given; only action and center are checked for null, so
     * seats, the other lists and every boxed field may be null.
     */
    public ReplayFrame(String action, Integer turn, List seats, List center, boolean finished, double time, String nativeState, Integer wallRemaining, Integer dealer, List seatOrder, Integer deckCount, Integer tableScore, ReplayWordState wordState, ReplayChat chat, Integer playedBy, String roomScope, String phase, Double turnRemaining, Double turnDuration, Double recordedTime, Integer fidelity, Double turnElapsed, List finishOrder, Integer poisonPlayer, List trustees, List birds, ReplayAction lastAction, List bottomCards, ReplayRecord horses, ReplaySettlementInfo settlementInfo, Boolean timeoutTrusteeship) {
        Checks.checkParameterNotNull(action, "action");
        Checks.checkParameterNotNull(center, "center");
        this.action = action;
        this.turn = turn;
        this.seats = seats;
        this.center = center;
        this.finished = finished;
        this.time = time;
        this.nativeState = nativeState;
        this.wallRemaining = wallRemaining;
        this.dealer = dealer;
        this.seatOrder = seatOrder;
        this.deckCount = deckCount;
        this.tableScore = tableScore;
        this.wordState = wordState;
        this.chat = chat;
        this.playedBy = playedBy;
        this.roomScope = roomScope;
        this.phase = phase;
        this.turnRemaining = turnRemaining;
        this.turnDuration = turnDuration;
        this.recordedTime = recordedTime;
        this.fidelity = fidelity;
        this.turnElapsed = turnElapsed;
        this.finishOrder = finishOrder;
        this.poisonPlayer = poisonPlayer;
        this.trustees = trustees;
        this.birds = birds;
        this.lastAction = lastAction;
        this.bottomCards = bottomCards;
        this.horses = horses;
        this.settlementInfo = settlementInfo;
        this.timeoutTrusteeship = timeoutTrusteeship;
    }

    /**
     * Builds a new frame from replayFrame one field at a time: for each field that has a
     * parameter, a set mask bit keeps the source value and a clear bit takes the argument. For
     * example, mask 2 | 8 = 10 keeps turn and center from the source, while seats, time and every
     * other field with a parameter take the passed values, nulls included.
     */
    public static ReplayFrame copy$default(ReplayFrame replayFrame, Integer turn, ArrayList seats, List center, double time, Integer dealer, ArrayList seatOrder, Integer deckCount, ReplayWordState wordState, ReplayChat chat, Integer playedBy, Double turnRemaining, Double recordedTime, Integer fidelity, Double turnElapsed, ArrayList finishOrder, Integer poisonPlayer, ArrayList trustees, ArrayList birds, ReplayAction lastAction, ReplaySettlementInfo settlementInfo, int mask) {
        String newAction = replayFrame.action;
        // Bit 2 is turn's place as the second constructor parameter; each later bit doubles along
        // the parameter list, so seats is 4, center 8 and time 32.
        Integer newTurn = (mask & 2) != 0 ? replayFrame.turn : turn;
        List newSeats;
        if ((mask & 4) != 0) {
            newSeats = replayFrame.seats;
        } else {
            newSeats = seats;
        }
        List newCenter;
        if ((mask & 8) != 0) {
            newCenter = replayFrame.center;
        } else {
            newCenter = center;
        }
        // finished has no parameter, so the source flag is always kept.
        boolean newFinished = replayFrame.finished;
        double newTime;
        if ((mask & 32) != 0) {
            newTime = replayFrame.time;
        } else {
            newTime = time;
        }
        String newNativeState = replayFrame.nativeState;
        Integer newWallRemaining = replayFrame.wallRemaining;
        Integer newDealer;
        if ((mask & 256) != 0) {
            newDealer = replayFrame.dealer;
        } else {
            newDealer = dealer;
        }
        List newSeatOrder;
        if ((mask & 512) != 0) {
            newSeatOrder = replayFrame.seatOrder;
        } else {
            newSeatOrder = seatOrder;
        }
        Integer newDeckCount;
        if ((mask & 1024) != 0) {
            newDeckCount = replayFrame.deckCount;
        } else {
            newDeckCount = deckCount;
        }
        Integer newTableScore = replayFrame.tableScore;
        ReplayWordState newWordState;
        if ((mask & 4096) != 0) {
            newWordState = replayFrame.wordState;
        } else {
            newWordState = wordState;
        }
        ReplayChat newChat;
        if ((mask & 8192) != 0) {
            newChat = replayFrame.chat;
        } else {
            newChat = chat;
        }
        Integer newPlayedBy;
        if ((mask & 16384) != 0) {
            newPlayedBy = replayFrame.playedBy;
        } else {
            newPlayedBy = playedBy;
        }
        String newRoomScope = replayFrame.roomScope;
        String newPhase = replayFrame.phase;
        Double newTurnRemaining;
        // 131072 is 2^17, turnRemaining's zero-based position 17 in the full constructor; the
        // masked constructor uses the same bit to null it.
        if ((131072 & mask) != 0) {
            newTurnRemaining = replayFrame.turnRemaining;
        } else {
            newTurnRemaining = turnRemaining;
        }
        Double newTurnDuration = replayFrame.turnDuration;
        Double newRecordedTime;
        if ((524288 & mask) != 0) {
            newRecordedTime = replayFrame.recordedTime;
        } else {
            newRecordedTime = recordedTime;
        }
        Integer newFidelity;
        if ((1048576 & mask) != 0) {
            newFidelity = replayFrame.fidelity;
        } else {
            newFidelity = fidelity;
        }
        Double newTurnElapsed;
        if ((2097152 & mask) != 0) {
            newTurnElapsed = replayFrame.turnElapsed;
        } else {
            newTurnElapsed = turnElapsed;
        }
        List newFinishOrder;
        if ((4194304 & mask) != 0) {
            newFinishOrder = replayFrame.finishOrder;
        } else {
            newFinishOrder = finishOrder;
        }
        Integer newPoisonPlayer;
        if ((8388608 & mask) != 0) {
            newPoisonPlayer = replayFrame.poisonPlayer;
        } else {
            newPoisonPlayer = poisonPlayer;
        }
        List newTrustees;
        if ((16777216 & mask) != 0) {
            newTrustees = replayFrame.trustees;
        } else {
            newTrustees = trustees;
        }
        List newBirds;
        if ((33554432 & mask) != 0) {
            newBirds = replayFrame.birds;
        } else {
            newBirds = birds;
        }
        ReplayAction newLastAction;
        if ((mask & 67108864) != 0) {
            newLastAction = replayFrame.lastAction;
        } else {
            newLastAction = lastAction;
        }
        List newBottomCards = replayFrame.bottomCards;
        ReplayRecord newHorses = replayFrame.horses;
        ReplaySettlementInfo newSettlementInfo;
        // 536870912 is 2^29, the bit for settlementInfo; positions 27 and 28 (bottomCards and
        // horses) have no bit test because those two fields are always copied.
        if ((536870912 & mask) != 0) {
            newSettlementInfo = replayFrame.settlementInfo;
        } else {
            newSettlementInfo = settlementInfo;
        }
        Boolean newTimeoutTrusteeship = replayFrame.timeoutTrusteeship;
        replayFrame.getClass();
        // These are the same null checks the constructor makes. With bit 8 clear, the center
        // argument is the value checked, so a caller that leaves that bit clear must pass a
        // non-null center.
        Checks.checkParameterNotNull(newAction, "action");
        Checks.checkParameterNotNull(newCenter, "center");
        return new ReplayFrame(newAction, newTurn, newSeats, newCenter, newFinished, newTime, newNativeState, newWallRemaining, newDealer, newSeatOrder, newDeckCount, newTableScore, newWordState, newChat, newPlayedBy, newRoomScope, newPhase, newTurnRemaining, newTurnDuration, newRecordedTime, newFidelity, newTurnElapsed, newFinishOrder, newPoisonPlayer, newTrustees, newBirds, newLastAction, newBottomCards, newHorses, newSettlementInfo, newTimeoutTrusteeship);
    }

    /**
     * Compares fields in constructor order and returns false at the first mismatch; every
     * reference field, nullable ones included, goes through Checks.valuesEqual.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReplayFrame)) {
            return false;
        }
        ReplayFrame replayFrame = (ReplayFrame) other;
        if (!Checks.valuesEqual(this.action, replayFrame.action)) {
            return false;
        }
        Integer ownTurn = this.turn;
        Integer otherTurn = replayFrame.turn;
        // finished and time are the only primitives, so they are compared with != and
        // Double.compare instead of Checks.valuesEqual.
        if (!Checks.valuesEqual(ownTurn, otherTurn) || !Checks.valuesEqual(this.seats, replayFrame.seats) || !Checks.valuesEqual(this.center, replayFrame.center) || this.finished != replayFrame.finished || Double.compare(this.time, replayFrame.time) != 0 || !Checks.valuesEqual(this.nativeState, replayFrame.nativeState) || !Checks.valuesEqual(this.wallRemaining, replayFrame.wallRemaining) || !Checks.valuesEqual(this.dealer, replayFrame.dealer) || !Checks.valuesEqual(this.seatOrder, replayFrame.seatOrder) || !Checks.valuesEqual(this.deckCount, replayFrame.deckCount) || !Checks.valuesEqual(this.tableScore, replayFrame.tableScore) || !Checks.valuesEqual(this.wordState, replayFrame.wordState) || !Checks.valuesEqual(this.chat, replayFrame.chat) || !Checks.valuesEqual(this.playedBy, replayFrame.playedBy)) {
            return false;
        }
        String ownRoomScope = this.roomScope;
        String otherRoomScope = replayFrame.roomScope;
        if (!Checks.valuesEqual(ownRoomScope, otherRoomScope) || !Checks.valuesEqual(this.phase, replayFrame.phase)) {
            return false;
        }
        Double ownTurnRemaining = this.turnRemaining;
        Double otherTurnRemaining = replayFrame.turnRemaining;
        if (!Checks.valuesEqual(ownTurnRemaining, otherTurnRemaining) || !Checks.valuesEqual(this.turnDuration, replayFrame.turnDuration) || !Checks.valuesEqual(this.recordedTime, replayFrame.recordedTime)) {
            return false;
        }
        Integer ownFidelity = this.fidelity;
        Integer otherFidelity = replayFrame.fidelity;
        if (!Checks.valuesEqual(ownFidelity, otherFidelity) || !Checks.valuesEqual(this.turnElapsed, replayFrame.turnElapsed)) {
            return false;
        }
        List ownFinishOrder = this.finishOrder;
        List otherFinishOrder = replayFrame.finishOrder;
        if (!Checks.valuesEqual(ownFinishOrder, otherFinishOrder)) {
            return false;
        }
        Integer ownPoisonPlayer = this.poisonPlayer;
        Integer otherPoisonPlayer = replayFrame.poisonPlayer;
        if (!Checks.valuesEqual(ownPoisonPlayer, otherPoisonPlayer)) {
            return false;
        }
        List ownTrustees = this.trustees;
        List otherTrustees = replayFrame.trustees;
        if (!Checks.valuesEqual(ownTrustees, otherTrustees)) {
            return false;
        }
        List ownBirds = this.birds;
        List otherBirds = replayFrame.birds;
        if (!Checks.valuesEqual(ownBirds, otherBirds)) {
            return false;
        }
        ReplayAction ownLastAction = this.lastAction;
        ReplayAction otherLastAction = replayFrame.lastAction;
        if (!Checks.valuesEqual(ownLastAction, otherLastAction)) {
            return false;
        }
        List ownBottomCards = this.bottomCards;
        List otherBottomCards = replayFrame.bottomCards;
        if (!Checks.valuesEqual(ownBottomCards, otherBottomCards)) {
            return false;
        }
        ReplayRecord ownHorses = this.horses;
        ReplayRecord otherHorses = replayFrame.horses;
        if (!Checks.valuesEqual(ownHorses, otherHorses)) {
            return false;
        }
        ReplaySettlementInfo ownSettlementInfo = this.settlementInfo;
        ReplaySettlementInfo otherSettlementInfo = replayFrame.settlementInfo;
        if (!Checks.valuesEqual(ownSettlementInfo, otherSettlementInfo)) {
            return false;
        }
        Boolean ownTimeoutTrusteeship = this.timeoutTrusteeship;
        Boolean otherTimeoutTrusteeship = replayFrame.timeoutTrusteeship;
        return Checks.valuesEqual(ownTimeoutTrusteeship, otherTimeoutTrusteeship);
    }

    /**
     * A 31-multiplier chain over the fields in constructor order, not declaration order; each null
     * field adds 0 before the running value is multiplied by 31.
     */
    @Override
    public final int hashCode() {
        int result = this.action.hashCode() * 31;
        Integer turn = this.turn;
        // With a null turn this is action.hashCode()*31*31; a turn of 5 first adds
        // Integer.hashCode(5) = 5, giving (action.hashCode()*31 + 5)*31.
        int seatsHash = (result + (turn == null ? 0 : turn.hashCode())) * 31;
        // A null seats list leaves seatsHash*31, the same as adding 0; a non-null list is folded
        // in by CommonUtils.hashList.
        seatsHash = this.seats == null ? seatsHash * 31 : CommonUtils.hashList(seatsHash, 31, this.seats);
        // center goes to CommonUtils.hashList with no null test, unlike seats, because the
        // constructor already requires center to be non-null; finished then follows through
        // CommonUtils.hashBoolean.
        result = CommonUtils.hashBoolean(CommonUtils.hashList(seatsHash, 31, this.center), 31, this.finished);
        result = (Double.hashCode(this.time) + result) * 31;
        result = (result + (this.nativeState == null ? 0 : this.nativeState.hashCode())) * 31;
        result = (result + (this.wallRemaining == null ? 0 : this.wallRemaining.hashCode())) * 31;
        result = (result + (this.dealer == null ? 0 : this.dealer.hashCode())) * 31;
        result = (result + (this.seatOrder == null ? 0 : this.seatOrder.hashCode())) * 31;
        result = (result + (this.deckCount == null ? 0 : this.deckCount.hashCode())) * 31;
        result = (result + (this.tableScore == null ? 0 : this.tableScore.hashCode())) * 31;
        result = (result + (this.wordState == null ? 0 : this.wordState.hashCode())) * 31;
        result = (result + (this.chat == null ? 0 : this.chat.hashCode())) * 31;
        result = (result + (this.playedBy == null ? 0 : this.playedBy.hashCode())) * 31;
        result = (result + (this.roomScope == null ? 0 : this.roomScope.hashCode())) * 31;
        result = (result + (this.phase == null ? 0 : this.phase.hashCode())) * 31;
        result = (result + (this.turnRemaining == null ? 0 : this.turnRemaining.hashCode())) * 31;
        result = (result + (this.turnDuration == null ? 0 : this.turnDuration.hashCode())) * 31;
        result = (result + (this.recordedTime == null ? 0 : this.recordedTime.hashCode())) * 31;
        result = (result + (this.fidelity == null ? 0 : this.fidelity.hashCode())) * 31;
        result = (result + (this.turnElapsed == null ? 0 : this.turnElapsed.hashCode())) * 31;
        result = (result + (this.finishOrder == null ? 0 : this.finishOrder.hashCode())) * 31;
        result = (result + (this.poisonPlayer == null ? 0 : this.poisonPlayer.hashCode())) * 31;
        result = (result + (this.trustees == null ? 0 : this.trustees.hashCode())) * 31;
        result = (result + (this.birds == null ? 0 : this.birds.hashCode())) * 31;
        result = (result + (this.lastAction == null ? 0 : this.lastAction.hashCode())) * 31;
        result = (result + (this.bottomCards == null ? 0 : this.bottomCards.hashCode())) * 31;
        result = (result + (this.horses == null ? 0 : this.horses.hashCode())) * 31;
        result = (result + (this.settlementInfo == null ? 0 : this.settlementInfo.hashCode())) * 31;
        Boolean bool = this.timeoutTrusteeship;
        // The last field is added without a trailing multiply by 31.
        return result + (bool != null ? bool.hashCode() : 0);
    }

    /**
     * Lists every field in constructor order, which differs from the declaration order; nested
     * lists and records print through their own toString.
     */
    @Override
    public final String toString() {
        return "ReplayFrame(action=" + this.action + ", turn=" + this.turn + ", seats=" + this.seats + ", center=" + this.center + ", finished=" + this.finished + ", time=" + this.time + ", nativeState=" + this.nativeState + ", wallRemaining=" + this.wallRemaining + ", dealer=" + this.dealer + ", seatOrder=" + this.seatOrder + ", deckCount=" + this.deckCount + ", tableScore=" + this.tableScore + ", wordState=" + this.wordState + ", chat=" + this.chat + ", playedBy=" + this.playedBy + ", roomScope=" + this.roomScope + ", phase=" + this.phase + ", turnRemaining=" + this.turnRemaining + ", turnDuration=" + this.turnDuration + ", recordedTime=" + this.recordedTime + ", fidelity=" + this.fidelity + ", turnElapsed=" + this.turnElapsed + ", finishOrder=" + this.finishOrder + ", poisonPlayer=" + this.poisonPlayer + ", trustees=" + this.trustees + ", birds=" + this.birds + ", lastAction=" + this.lastAction + ", bottomCards=" + this.bottomCards + ", horses=" + this.horses + ", settlementInfo=" + this.settlementInfo + ", timeoutTrusteeship=" + this.timeoutTrusteeship + ")";
    }

    /**
     * Masked constructor: a set bit 2^k stores null for the k-th full-constructor parameter; for
     * example, mask 64 | 128 = 192 leaves nativeState and wallRemaining null. For center, bit 8
     * stores EmptyList.INSTANCE instead, so the mask never makes center null. action, turn, seats
     * and finished are always taken as given, time is always 0.0, and chat, recordedTime,
     * fidelity, turnElapsed, lastAction and horses always become null.
     */
    public ReplayFrame(String action, Integer turn, List seats, List center, boolean finished, String nativeState, Integer wallRemaining, Integer dealer, List seatOrder, Integer deckCount, Integer tableScore, ReplayWordState wordState, Integer playedBy, String roomScope, String phase, Double turnRemaining, Double turnDuration, List finishOrder, Integer poisonPlayer, List trustees, List birds, ArrayList bottomCards, ReplaySettlementInfo settlementInfo, Boolean timeoutTrusteeship, int mask) {
        // When bit 8 is clear, the passed center goes on to the full constructor's null check, so
        // it must then be non-null.
        this(action, turn, seats, (mask & 8) != 0 ? EmptyList.INSTANCE : center, finished, 0.0d, (mask & 64) != 0 ? null : nativeState, (mask & 128) != 0 ? null : wallRemaining, (mask & 256) != 0 ? null : dealer, (mask & 512) != 0 ? null : seatOrder, (mask & 1024) != 0 ? null : deckCount, (mask & 2048) != 0 ? null : tableScore, (mask & 4096) != 0 ? null : wordState, null, (mask & 16384) != 0 ? null : playedBy, (32768 & mask) != 0 ? null : roomScope, (65536 & mask) != 0 ? null : phase, (131072 & mask) != 0 ? null : turnRemaining, (262144 & mask) != 0 ? null : turnDuration, null, null, null, (4194304 & mask) != 0 ? null : finishOrder, (8388608 & mask) != 0 ? null : poisonPlayer, (16777216 & mask) != 0 ? null : trustees, (33554432 & mask) != 0 ? null : birds, null, (134217728 & mask) != 0 ? null : bottomCards, null, (536870912 & mask) != 0 ? null : settlementInfo, (mask & 1073741824) != 0 ? null : timeoutTrusteeship);
    }

    /**
     * Returns the stored seats reference itself, not a copy, and returns null when the frame has
     * no seat list.
     */
    @Override
    public final List getPlayers() {
        return this.seats;
    }
}
