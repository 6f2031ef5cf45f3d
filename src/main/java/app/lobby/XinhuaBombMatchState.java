/*
 * Holds one immutable snapshot of a card match's state in public final fields: phase, hands,
 * selection, turn and cut data, poison decisions, finish order and scores. The main constructor
 * null-checks twelve reference fields and stores every argument as given. A second constructor
 * fills defaults by bit mask, and copy builds a new snapshot from an existing one, taking each
 * field from the old state or from the arguments. In both masks, field n, counted from 0 in
 * declaration order, maps to bit 1 << n of mask for n below 32, and to bit 1 << (n - 32) of mask2
 * otherwise.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class XinhuaBombMatchState {
    /**
     * Of the 26 reference fields, only the twelve checked in the main constructor must be
     * non-null. The other 14, such as voiceCue, winner and latestBombEvent, may be null, and the
     * defaults set them to null.
     */
    public final DealPhase phase;
    public final VoiceCue voiceCue;
    /**
     * When filled from defaults, readyPlayers, poisonDecisions, scoreEntries and
     * bombScoreHistories each get four entries, one for each index 0 to 3.
     */
    public final List readyPlayers;
    public final List dealtCounts;
    public final List userHand;
    /**
     * copy turns a list argument such as [3, 1, 3] into a LinkedHashSet that iterates 3 then 1,
     * dropping the repeat. A Set or null is passed on as is, and null then meets the
     * selectedCardIds null check.
     */
    public final Set selectedCardIds;
    /**
     * The int player fields currentPlayer, cuttingPlayer and startingPlayer default to 0, while
     * boxed ones such as previousPlayer and winner default to null.
     */
    public final int currentPlayer;
    public final BombPlay previousPlay;
    public final BombPlay displayedPlay;
    public final Integer previousPlayer;
    public final Integer winner;
    /**
     * Required to be non-null; its default is a Chinese prompt saying play starts once four
     * players are ready.
     */
    public final String lastActionText;
    public final int cuttingPlayer;
    public final BombCard cutCard;
    public final Integer cutPosition;
    /**
     * copy can never change this field: it always carries over from the source state.
     */
    public final Float cutProgressPosition;
    public final int startingPlayer;
    public final Integer poisonDecisionPlayer;
    public final List poisonDecisions;
    public final Integer poisonPlayer;
    /**
     * The defaulting constructor sets this plain int to 60; copy keeps or replaces it by bit
     * 0x100000.
     */
    public final int poisonCountdown;
    /**
     * The defaulting constructor fills this with 0, 1, 2, 3 through CollectionHelpers.listOf, one
     * entry for each seat index.
     */
    public final List seatPlayers;
    public final Set finishedPlayers;
    public final List finishOrder;
    public final Integer upperPlayer;
    /**
     * This field and isOpponentThinking can only become true through copy or the main constructor;
     * the defaulting constructor fixes both at false.
     */
    public final boolean isResolvingLastHand;
    public final boolean endedEarly;
    public final Integer passBubblePlayer;
    public final boolean isOpponentThinking;
    public final boolean trusteeEnabled;
    /**
     * Defaults to 99 and is controlled by bit 0x40000000 in both the defaulting constructor and
     * copy.
     */
    public final int turnSeconds;
    public final int roundNumber;
    /**
     * mask2 starts here: tableScore is bit 0x1 of mask2, and latestBombEvent at 0x20 is the last
     * of the six fields it covers.
     */
    public final int tableScore;
    public final Integer cardScoreRecipient;
    public final int cardScoreCollected;
    public final List scoreEntries;
    public final List bombScoreHistories;
    public final XinhuaBombScoreEvent latestBombEvent;

    public XinhuaBombMatchState(DealPhase phase, VoiceCue voiceCue, List readyPlayers, List dealtCounts, List userHand,
            Set selectedCardIds, int currentPlayer, BombPlay previousPlay, BombPlay displayedPlay,
            Integer previousPlayer, Integer winner, String lastActionText, int cuttingPlayer, BombCard cutCard,
            Integer cutPosition, Float cutProgressPosition, int startingPlayer, Integer poisonDecisionPlayer,
            List poisonDecisions, Integer poisonPlayer, int poisonCountdown, List seatPlayers, Set finishedPlayers,
            List finishOrder, Integer upperPlayer, boolean isResolvingLastHand, boolean endedEarly,
            Integer passBubblePlayer, boolean isOpponentThinking, boolean trusteeEnabled, int turnSeconds,
            int roundNumber, int tableScore, Integer cardScoreRecipient, int cardScoreCollected, List scoreEntries,
            List bombScoreHistories, XinhuaBombScoreEvent latestBombEvent) {
        // All twelve checks run before any field is assigned. Primitive fields need no check, and
        // the 14 nullable reference fields are left unchecked.
        GameUtils.checkParameterNotNull(phase, "phase");
        GameUtils.checkParameterNotNull(readyPlayers, "readyPlayers");
        GameUtils.checkParameterNotNull(dealtCounts, "dealtCounts");
        GameUtils.checkParameterNotNull(userHand, "userHand");
        GameUtils.checkParameterNotNull(selectedCardIds, "selectedCardIds");
        GameUtils.checkParameterNotNull(lastActionText, "lastActionText");
        GameUtils.checkParameterNotNull(poisonDecisions, "poisonDecisions");
        GameUtils.checkParameterNotNull(seatPlayers, "seatPlayers");
        GameUtils.checkParameterNotNull(finishedPlayers, "finishedPlayers");
        GameUtils.checkParameterNotNull(finishOrder, "finishOrder");
        GameUtils.checkParameterNotNull(scoreEntries, "scoreEntries");
        GameUtils.checkParameterNotNull(bombScoreHistories, "bombScoreHistories");
        // Collections are stored by reference, not copied. A caller who later changes a list or
        // set it passed in therefore also changes this state, its equality and its hash.
        this.phase = phase;
        this.voiceCue = voiceCue;
        this.readyPlayers = readyPlayers;
        this.dealtCounts = dealtCounts;
        this.userHand = userHand;
        this.selectedCardIds = selectedCardIds;
        this.currentPlayer = currentPlayer;
        this.previousPlay = previousPlay;
        this.displayedPlay = displayedPlay;
        this.previousPlayer = previousPlayer;
        this.winner = winner;
        this.lastActionText = lastActionText;
        this.cuttingPlayer = cuttingPlayer;
        this.cutCard = cutCard;
        this.cutPosition = cutPosition;
        this.cutProgressPosition = cutProgressPosition;
        this.startingPlayer = startingPlayer;
        this.poisonDecisionPlayer = poisonDecisionPlayer;
        this.poisonDecisions = poisonDecisions;
        this.poisonPlayer = poisonPlayer;
        this.poisonCountdown = poisonCountdown;
        this.seatPlayers = seatPlayers;
        this.finishedPlayers = finishedPlayers;
        this.finishOrder = finishOrder;
        this.upperPlayer = upperPlayer;
        this.isResolvingLastHand = isResolvingLastHand;
        this.endedEarly = endedEarly;
        this.passBubblePlayer = passBubblePlayer;
        this.isOpponentThinking = isOpponentThinking;
        this.trusteeEnabled = trusteeEnabled;
        this.turnSeconds = turnSeconds;
        this.roundNumber = roundNumber;
        this.tableScore = tableScore;
        this.cardScoreRecipient = cardScoreRecipient;
        this.cardScoreCollected = cardScoreCollected;
        this.scoreEntries = scoreEntries;
        this.bombScoreHistories = bombScoreHistories;
        this.latestBombEvent = latestBombEvent;
    }

    // Each set bit in mask / mask2 replaces the matching argument with its default value.
    public XinhuaBombMatchState(DealPhase phase, VoiceCue voiceCue, ArrayList readyPlayers, ArrayList dealtCounts,
            List userHand, int currentPlayer, BombPlay previousPlay, BombPlay displayedPlay, Integer previousPlayer,
            Integer winner, String lastActionText, int cuttingPlayer, BombCard cutCard, Integer cutPosition,
            Float cutProgressPosition, int startingPlayer, Integer poisonDecisionPlayer, ArrayList poisonDecisions,
            Integer poisonPlayer, int poisonCountdown, List seatPlayers, Set finishedPlayers, List finishOrder,
            Integer upperPlayer, boolean endedEarly, Integer passBubblePlayer, boolean trusteeEnabled,
            int turnSeconds, int roundNumber, int tableScore, Integer cardScoreRecipient, int cardScoreCollected,
            List scoreEntries, ArrayList bombScoreHistories, XinhuaBombScoreEvent latestBombEvent, int mask,
            int mask2) {
        // Bits follow field order even for fields that have no parameter: 0x1 is phase, 0x800 is
        // lastActionText, and 0x80000000, the int sign bit, is roundNumber. For mask = 0x801 and
        // mask2 = 0, phase becomes DealPhase.WAITING and lastActionText its default, and the other
        // fields come from the arguments. selectedCardIds is always NoItemsSet.INSTANCE, and
        // isResolvingLastHand and isOpponentThinking are always false, because bits 0x20,
        // 0x2000000 and 0x10000000 are never read. Arguments whose bit is set are ignored, so they
        // may be null.
        this(
                (mask & 1) != 0 ? DealPhase.WAITING : phase,
                (mask & 2) != 0 ? null : voiceCue,
                (mask & 4) != 0 ? defaultReadyPlayers() : readyPlayers,
                (mask & 8) != 0 ? defaultDealtCounts() : dealtCounts,
                (mask & 0x10) != 0 ? NoItemsList.INSTANCE : userHand,
                NoItemsSet.INSTANCE,
                (mask & 0x40) != 0 ? 0 : currentPlayer,
                (mask & 0x80) != 0 ? null : previousPlay,
                (mask & 0x100) != 0 ? null : displayedPlay,
                (mask & 0x200) != 0 ? null : previousPlayer,
                (mask & 0x400) != 0 ? null : winner,
                (mask & 0x800) != 0 ? "四人准备后开始" : lastActionText,
                (mask & 0x1000) != 0 ? 0 : cuttingPlayer,
                (mask & 0x2000) != 0 ? null : cutCard,
                (mask & 0x4000) != 0 ? null : cutPosition,
                (mask & 0x8000) != 0 ? null : cutProgressPosition,
                (mask & 0x10000) != 0 ? 0 : startingPlayer,
                (mask & 0x20000) != 0 ? null : poisonDecisionPlayer,
                (mask & 0x40000) != 0 ? defaultPoisonDecisions() : poisonDecisions,
                (mask & 0x80000) != 0 ? null : poisonPlayer,
                (mask & 0x100000) != 0 ? 60 : poisonCountdown,
                (mask & 0x200000) != 0
                        ? CollectionHelpers.listOf(new Integer[]{Integer.valueOf(0), Integer.valueOf(1),
                                Integer.valueOf(2), Integer.valueOf(3)})
                        : seatPlayers,
                (mask & 0x400000) != 0 ? NoItemsSet.INSTANCE : finishedPlayers,
                (mask & 0x800000) != 0 ? NoItemsList.INSTANCE : finishOrder,
                (mask & 0x1000000) != 0 ? null : upperPlayer,
                false,
                (mask & 0x4000000) != 0 ? false : endedEarly,
                (mask & 0x8000000) != 0 ? null : passBubblePlayer,
                false,
                (mask & 0x20000000) != 0 ? false : trusteeEnabled,
                (mask & 0x40000000) != 0 ? 99 : turnSeconds,
                (mask & 0x80000000) != 0 ? 0 : roundNumber,
                (mask2 & 1) != 0 ? 0 : tableScore,
                (mask2 & 2) != 0 ? null : cardScoreRecipient,
                (mask2 & 4) != 0 ? 0 : cardScoreCollected,
                (mask2 & 8) != 0 ? defaultScoreEntries() : scoreEntries,
                (mask2 & 0x10) != 0 ? defaultBombScoreHistories() : bombScoreHistories,
                (mask2 & 0x20) != 0 ? null : latestBombEvent);
    }

    /**
     * Each call builds a new list of four Boolean.FALSE entries, so states made with default lists
     * don't share them.
     */
    private static ArrayList defaultReadyPlayers() {
        ArrayList list = new ArrayList<>(4);
        for (int index = 0; index < 4; index++) {
            list.add(Boolean.FALSE);
        }
        return list;
    }

    private static ArrayList defaultDealtCounts() {
        ArrayList list = new ArrayList<>(4);
        // The counter advances only through the value CommonUtils.addAndSum returns, and that call
        // also receives the list, so anything added to the list happens there. The loop stops once
        // that return value is 4 or more.
        for (int index = 0; index < 4; index = CommonUtils.addAndSum(0, list, index, 1)) {}
        return list;
    }

    private static ArrayList defaultPoisonDecisions() {
        ArrayList list = new ArrayList<>(4);
        for (int index = 0; index < 4; index++) {
            // Four null entries, so get(i) works for indexes 0 to 3 and returns null until a
            // decision is stored.
            list.add(null);
        }
        return list;
    }

    private static ArrayList defaultScoreEntries() {
        ArrayList list = new ArrayList<>(4);
        for (int index = 0; index < 4; index++) {
            // One BombScoreEntry per index, built from the index, null and 30; for example, index
            // 2 gets BombScoreEntry(2, null, 30).
            list.add(new BombScoreEntry(index, null, 30));
        }
        return list;
    }

    private static ArrayList defaultBombScoreHistories() {
        ArrayList list = new ArrayList<>(4);
        for (int index = 0; index < 4; index++) {
            // Each index starts with a one-element history holding 0, made by a separate
            // singletonListOf call.
            list.add(CommonUtils2.singletonListOf(Integer.valueOf(0)));
        }
        return list;
    }

    // Each set bit in mask / mask2 keeps the value of state instead of the given argument.
    public static XinhuaBombMatchState copy(XinhuaBombMatchState state, DealPhase phase, VoiceCue voiceCue,
            ArrayList readyPlayers, ArrayList dealtCounts, List userHand, Collection selectedCardIds, int currentPlayer,
            BombPlay previousPlay, BombPlay displayedPlay, Integer previousPlayer, Integer winner,
            String lastActionText, int cuttingPlayer, BombCard cutCard, Integer cutPosition, int startingPlayer,
            Integer poisonDecisionPlayer, List poisonDecisions, Integer poisonPlayer, int poisonCountdown,
            ArrayList seatPlayers, Set finishedPlayers, List finishOrder, Integer upperPlayer,
            boolean isResolvingLastHand, boolean endedEarly, Integer passBubblePlayer, boolean isOpponentThinking,
            boolean trusteeEnabled, int turnSeconds, int roundNumber, int tableScore, Integer cardScoreRecipient,
            int cardScoreCollected, List scoreEntries, ArrayList bombScoreHistories,
            XinhuaBombScoreEvent latestBombEvent, int mask, int mask2) {
        // Worked example: mask = -65 (every bit except 0x40) with mask2 = 0x3F keeps every field
        // from state except currentPlayer, which comes from the argument. Arguments for kept
        // fields are ignored and may be null.
        DealPhase newPhase = (mask & 1) != 0 ? state.phase : phase;
        VoiceCue newVoiceCue = (mask & 2) != 0 ? state.voiceCue : voiceCue;
        List newReadyPlayers = (mask & 4) != 0 ? state.readyPlayers : readyPlayers;
        List newDealtCounts = (mask & 8) != 0 ? state.dealtCounts : dealtCounts;
        List newUserHand = (mask & 0x10) != 0 ? state.userHand : userHand;
        // Callers pass the selected ids as a set or as an ordered list; a list is kept in its order.
        Set newSelectedCardIds = (mask & 0x20) != 0 ? state.selectedCardIds
                : selectedCardIds == null || selectedCardIds instanceof Set ? (Set) selectedCardIds
                : new LinkedHashSet(selectedCardIds);
        // From here to roundNumber, each field n reads bit 1 << n of mask; for example,
        // currentPlayer is field 6 and uses bit 0x40.
        int newCurrentPlayer = (mask & 0x40) != 0 ? state.currentPlayer : currentPlayer;
        BombPlay newPreviousPlay = (mask & 0x80) != 0 ? state.previousPlay : previousPlay;
        BombPlay newDisplayedPlay = (mask & 0x100) != 0 ? state.displayedPlay : displayedPlay;
        Integer newPreviousPlayer = (mask & 0x200) != 0 ? state.previousPlayer : previousPlayer;
        Integer newWinner = (mask & 0x400) != 0 ? state.winner : winner;
        String newLastActionText = (mask & 0x800) != 0 ? state.lastActionText : lastActionText;
        int newCuttingPlayer = (mask & 0x1000) != 0 ? state.cuttingPlayer : cuttingPlayer;
        BombCard newCutCard = (mask & 0x2000) != 0 ? state.cutCard : cutCard;
        Integer newCutPosition = (mask & 0x4000) != 0 ? state.cutPosition : cutPosition;
        // No parameter or mask bit feeds this field, and bit 0x8000 is not read in copy, so the
        // source state's value is always kept.
        Float newCutProgressPosition = state.cutProgressPosition;
        int newStartingPlayer = (mask & 0x10000) != 0 ? state.startingPlayer : startingPlayer;
        Integer newPoisonDecisionPlayer = (mask & 0x20000) != 0 ? state.poisonDecisionPlayer : poisonDecisionPlayer;
        List newPoisonDecisions = (mask & 0x40000) != 0 ? state.poisonDecisions : poisonDecisions;
        Integer newPoisonPlayer = (mask & 0x80000) != 0 ? state.poisonPlayer : poisonPlayer;
        int newPoisonCountdown = (mask & 0x100000) != 0 ? state.poisonCountdown : poisonCountdown;
        List newSeatPlayers = (mask & 0x200000) != 0 ? state.seatPlayers : seatPlayers;
        Set newFinishedPlayers = (mask & 0x400000) != 0 ? state.finishedPlayers : finishedPlayers;
        List newFinishOrder = (mask & 0x800000) != 0 ? state.finishOrder : finishOrder;
        Integer newUpperPlayer = (mask & 0x1000000) != 0 ? state.upperPlayer : upperPlayer;
        // Unlike the defaulting constructor, copy does read bits 0x2000000 and 0x10000000, so
        // isResolvingLastHand and isOpponentThinking can be set or kept here.
        boolean newIsResolvingLastHand = (mask & 0x2000000) != 0 ? state.isResolvingLastHand : isResolvingLastHand;
        boolean newEndedEarly = (mask & 0x4000000) != 0 ? state.endedEarly : endedEarly;
        Integer newPassBubblePlayer = (mask & 0x8000000) != 0 ? state.passBubblePlayer : passBubblePlayer;
        boolean newIsOpponentThinking = (mask & 0x10000000) != 0 ? state.isOpponentThinking : isOpponentThinking;
        boolean newTrusteeEnabled = (mask & 0x20000000) != 0 ? state.trusteeEnabled : trusteeEnabled;
        int newTurnSeconds = (mask & 0x40000000) != 0 ? state.turnSeconds : turnSeconds;
        // 0x80000000 is the int sign bit, so a mask that keeps roundNumber is negative; the & test
        // still picks out bit 31.
        int newRoundNumber = (mask & 0x80000000) != 0 ? state.roundNumber : roundNumber;
        int newTableScore = (mask2 & 1) != 0 ? state.tableScore : tableScore;
        Integer newCardScoreRecipient = (mask2 & 2) != 0 ? state.cardScoreRecipient : cardScoreRecipient;
        int newCardScoreCollected = (mask2 & 4) != 0 ? state.cardScoreCollected : cardScoreCollected;
        List newScoreEntries = (mask2 & 8) != 0 ? state.scoreEntries : scoreEntries;
        List newBombScoreHistories = (mask2 & 0x10) != 0 ? state.bombScoreHistories : bombScoreHistories;
        XinhuaBombScoreEvent newLatestBombEvent = (mask2 & 0x20) != 0 ? state.latestBombEvent : latestBombEvent;
        // These checks run on the merged values, so a null argument is accepted whenever its bit
        // keeps the state's value. They repeat the checks the constructor makes.
        GameUtils.checkParameterNotNull(newPhase, "phase");
        GameUtils.checkParameterNotNull(newReadyPlayers, "readyPlayers");
        GameUtils.checkParameterNotNull(newDealtCounts, "dealtCounts");
        GameUtils.checkParameterNotNull(newUserHand, "userHand");
        GameUtils.checkParameterNotNull(newSelectedCardIds, "selectedCardIds");
        GameUtils.checkParameterNotNull(newLastActionText, "lastActionText");
        GameUtils.checkParameterNotNull(newPoisonDecisions, "poisonDecisions");
        GameUtils.checkParameterNotNull(newSeatPlayers, "seatPlayers");
        GameUtils.checkParameterNotNull(newFinishedPlayers, "finishedPlayers");
        GameUtils.checkParameterNotNull(newFinishOrder, "finishOrder");
        GameUtils.checkParameterNotNull(newScoreEntries, "scoreEntries");
        GameUtils.checkParameterNotNull(newBombScoreHistories, "bombScoreHistories");
        // Fields kept from state share the same collection objects with it, so both snapshots see
        // any later change to those lists and sets.
        return new XinhuaBombMatchState(newPhase, newVoiceCue, newReadyPlayers, newDealtCounts, newUserHand,
                newSelectedCardIds, newCurrentPlayer, newPreviousPlay, newDisplayedPlay, newPreviousPlayer, newWinner,
                newLastActionText, newCuttingPlayer, newCutCard, newCutPosition, newCutProgressPosition,
                newStartingPlayer, newPoisonDecisionPlayer, newPoisonDecisions, newPoisonPlayer, newPoisonCountdown,
                newSeatPlayers, newFinishedPlayers, newFinishOrder, newUpperPlayer, newIsResolvingLastHand,
                newEndedEarly, newPassBubblePlayer, newIsOpponentThinking, newTrusteeEnabled, newTurnSeconds,
                newRoundNumber, newTableScore, newCardScoreRecipient, newCardScoreCollected, newScoreEntries,
                newBombScoreHistories, newLatestBombEvent);
    }

    // The name some callers use for copy (the Kotlin default-arguments form); the same masks.
    public static XinhuaBombMatchState copy$default(XinhuaBombMatchState state, DealPhase phase, VoiceCue voiceCue,
            ArrayList readyPlayers, ArrayList dealtCounts, List userHand, Collection selectedCardIds, int currentPlayer,
            BombPlay previousPlay, BombPlay displayedPlay, Integer previousPlayer, Integer winner,
            String lastActionText, int cuttingPlayer, BombCard cutCard, Integer cutPosition, int startingPlayer,
            Integer poisonDecisionPlayer, List poisonDecisions, Integer poisonPlayer, int poisonCountdown,
            ArrayList seatPlayers, Set finishedPlayers, List finishOrder, Integer upperPlayer,
            boolean isResolvingLastHand, boolean endedEarly, Integer passBubblePlayer, boolean isOpponentThinking,
            boolean trusteeEnabled, int turnSeconds, int roundNumber, int tableScore, Integer cardScoreRecipient,
            int cardScoreCollected, List scoreEntries, ArrayList bombScoreHistories,
            XinhuaBombScoreEvent latestBombEvent, int mask, int mask2) {
        // Pure delegation; nothing is added or checked here beyond what copy does.
        return copy(state, phase, voiceCue, readyPlayers, dealtCounts, userHand, selectedCardIds, currentPlayer,
                previousPlay, displayedPlay, previousPlayer, winner, lastActionText, cuttingPlayer, cutCard,
                cutPosition, startingPlayer, poisonDecisionPlayer, poisonDecisions, poisonPlayer, poisonCountdown,
                seatPlayers, finishedPlayers, finishOrder, upperPlayer, isResolvingLastHand, endedEarly,
                passBubblePlayer, isOpponentThinking, trusteeEnabled, turnSeconds, roundNumber, tableScore,
                cardScoreRecipient, cardScoreCollected, scoreEntries, bombScoreHistories, latestBombEvent, mask, mask2);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XinhuaBombMatchState)) {
            return false;
        }
        XinhuaBombMatchState that = (XinhuaBombMatchState) other;
        // phase is compared by reference with !=, while every other object field goes through
        // GameUtils.valuesEqual. The checks follow declaration order and return at the first
        // difference.
        if (phase != that.phase) {
            return false;
        }
        if (!GameUtils.valuesEqual(voiceCue, that.voiceCue)) {
            return false;
        }
        if (!GameUtils.valuesEqual(readyPlayers, that.readyPlayers)) {
            return false;
        }
        if (!GameUtils.valuesEqual(dealtCounts, that.dealtCounts)) {
            return false;
        }
        if (!GameUtils.valuesEqual(userHand, that.userHand)) {
            return false;
        }
        if (!GameUtils.valuesEqual(selectedCardIds, that.selectedCardIds)) {
            return false;
        }
        if (currentPlayer != that.currentPlayer) {
            return false;
        }
        if (!GameUtils.valuesEqual(previousPlay, that.previousPlay)) {
            return false;
        }
        if (!GameUtils.valuesEqual(displayedPlay, that.displayedPlay)) {
            return false;
        }
        if (!GameUtils.valuesEqual(previousPlayer, that.previousPlayer)) {
            return false;
        }
        if (!GameUtils.valuesEqual(winner, that.winner)) {
            return false;
        }
        if (!GameUtils.valuesEqual(lastActionText, that.lastActionText)) {
            return false;
        }
        if (cuttingPlayer != that.cuttingPlayer) {
            return false;
        }
        if (!GameUtils.valuesEqual(cutCard, that.cutCard)) {
            return false;
        }
        if (!GameUtils.valuesEqual(cutPosition, that.cutPosition)) {
            return false;
        }
        if (!GameUtils.valuesEqual(cutProgressPosition, that.cutProgressPosition)) {
            return false;
        }
        if (startingPlayer != that.startingPlayer) {
            return false;
        }
        if (!GameUtils.valuesEqual(poisonDecisionPlayer, that.poisonDecisionPlayer)) {
            return false;
        }
        if (!GameUtils.valuesEqual(poisonDecisions, that.poisonDecisions)) {
            return false;
        }
        if (!GameUtils.valuesEqual(poisonPlayer, that.poisonPlayer)) {
            return false;
        }
        if (poisonCountdown != that.poisonCountdown) {
            return false;
        }
        if (!GameUtils.valuesEqual(seatPlayers, that.seatPlayers)) {
            return false;
        }
        if (!GameUtils.valuesEqual(finishedPlayers, that.finishedPlayers)) {
            return false;
        }
        if (!GameUtils.valuesEqual(finishOrder, that.finishOrder)) {
            return false;
        }
        if (!GameUtils.valuesEqual(upperPlayer, that.upperPlayer)) {
            return false;
        }
        if (isResolvingLastHand != that.isResolvingLastHand) {
            return false;
        }
        if (endedEarly != that.endedEarly) {
            return false;
        }
        if (!GameUtils.valuesEqual(passBubblePlayer, that.passBubblePlayer)) {
            return false;
        }
        if (isOpponentThinking != that.isOpponentThinking) {
            return false;
        }
        if (trusteeEnabled != that.trusteeEnabled) {
            return false;
        }
        if (turnSeconds != that.turnSeconds) {
            return false;
        }
        if (roundNumber != that.roundNumber) {
            return false;
        }
        if (tableScore != that.tableScore) {
            return false;
        }
        if (!GameUtils.valuesEqual(cardScoreRecipient, that.cardScoreRecipient)) {
            return false;
        }
        if (cardScoreCollected != that.cardScoreCollected) {
            return false;
        }
        if (!GameUtils.valuesEqual(scoreEntries, that.scoreEntries)) {
            return false;
        }
        if (!GameUtils.valuesEqual(bombScoreHistories, that.bombScoreHistories)) {
            return false;
        }
        if (!GameUtils.valuesEqual(latestBombEvent, that.latestBombEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds all 38 fields with multiplier 31, in the same order equals checks them. phase,
        // selectedCardIds and finishedPlayers are dereferenced directly because the constructor
        // requires them to be non-null; nullable fields add 0 when null.
        int result = phase.hashCode() * 31;
        result = (result + (voiceCue == null ? 0 : voiceCue.hashCode())) * 31;
        // The nested helpers read inside out: readyPlayers is folded first, then dealtCounts, then
        // userHand.
        result = CommonUtils.hashList(CommonUtils.hashList(CommonUtils.hashList(result, 31, readyPlayers), 31,
                dealtCounts), 31, userHand);
        // Set.hashCode is the sum of element hashes, so two selections with the same elements hash
        // alike in any iteration order.
        result = (selectedCardIds.hashCode() + result) * 31;
        // CommonUtils.hashInt takes the value first, then the running result and 31; every int
        // field below goes through it.
        result = CommonUtils.hashInt(currentPlayer, result, 31);
        result = (result + (previousPlay == null ? 0 : previousPlay.hashCode())) * 31;
        result = (result + (displayedPlay == null ? 0 : displayedPlay.hashCode())) * 31;
        result = (result + (previousPlayer == null ? 0 : previousPlayer.hashCode())) * 31;
        result = (result + (winner == null ? 0 : winner.hashCode())) * 31;
        result = CommonUtils.hashString(lastActionText, result, 31);
        result = CommonUtils.hashInt(cuttingPlayer, result, 31);
        result = (result + (cutCard == null ? 0 : cutCard.hashCode())) * 31;
        result = (result + (cutPosition == null ? 0 : cutPosition.hashCode())) * 31;
        result = (result + (cutProgressPosition == null ? 0 : cutProgressPosition.hashCode())) * 31;
        result = CommonUtils.hashInt(startingPlayer, result, 31);
        // poisonDecisionPlayer is added and multiplied before poisonDecisions is folded in by
        // hashList.
        result = CommonUtils.hashList((result + (poisonDecisionPlayer == null ? 0 : poisonDecisionPlayer.hashCode()))
                * 31, 31, poisonDecisions);
        result = (result + (poisonPlayer == null ? 0 : poisonPlayer.hashCode())) * 31;
        result = CommonUtils.hashList(CommonUtils.hashInt(poisonCountdown, result, 31), 31, seatPlayers);
        // finishedPlayers adds its Set hash before the multiply, and finishOrder follows through
        // hashList.
        result = CommonUtils.hashList((finishedPlayers.hashCode() + result) * 31, 31, finishOrder);
        // upperPlayer goes first, then the two booleans isResolvingLastHand and endedEarly, in
        // that order.
        result = CommonUtils.hashBoolean(CommonUtils.hashBoolean(
                (result + (upperPlayer == null ? 0 : upperPlayer.hashCode())) * 31, 31, isResolvingLastHand), 31,
                endedEarly);
        // passBubblePlayer goes first, then isOpponentThinking and trusteeEnabled through
        // hashBoolean.
        result = CommonUtils.hashBoolean(CommonUtils.hashBoolean(
                (result + (passBubblePlayer == null ? 0 : passBubblePlayer.hashCode())) * 31, 31,
                isOpponentThinking), 31, trusteeEnabled);
        result = CommonUtils.hashInt(turnSeconds, result, 31);
        result = CommonUtils.hashInt(roundNumber, result, 31);
        result = CommonUtils.hashInt(tableScore, result, 31);
        result = (result + (cardScoreRecipient == null ? 0 : cardScoreRecipient.hashCode())) * 31;
        // cardScoreCollected goes first, then the per-index lists scoreEntries and
        // bombScoreHistories.
        result = CommonUtils.hashList(CommonUtils.hashList(CommonUtils.hashInt(cardScoreCollected, result, 31), 31,
                scoreEntries), 31, bombScoreHistories);
        // The last field is added without a trailing multiply by 31, so a null latestBombEvent
        // leaves the result unchanged.
        return result + (latestBombEvent != null ? latestBombEvent.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field by name in declaration order using each value's own toString, with
        // null fields printed as null.
        return "XinhuaBombMatchState(" +
            "phase=" + phase +
            ", voiceCue=" + voiceCue +
            ", readyPlayers=" + readyPlayers +
            ", dealtCounts=" + dealtCounts +
            ", userHand=" + userHand +
            ", selectedCardIds=" + selectedCardIds +
            ", currentPlayer=" + currentPlayer +
            ", previousPlay=" + previousPlay +
            ", displayedPlay=" + displayedPlay +
            ", previousPlayer=" + previousPlayer +
            ", winner=" + winner +
            ", lastActionText=" + lastActionText +
            ", cuttingPlayer=" + cuttingPlayer +
            ", cutCard=" + cutCard +
            ", cutPosition=" + cutPosition +
            ", cutProgressPosition=" + cutProgressPosition +
            ", startingPlayer=" + startingPlayer +
            ", poisonDecisionPlayer=" + poisonDecisionPlayer +
            ", poisonDecisions=" + poisonDecisions +
            ", poisonPlayer=" + poisonPlayer +
            ", poisonCountdown=" + poisonCountdown +
            ", seatPlayers=" + seatPlayers +
            ", finishedPlayers=" + finishedPlayers +
            ", finishOrder=" + finishOrder +
            ", upperPlayer=" + upperPlayer +
            ", isResolvingLastHand=" + isResolvingLastHand +
            ", endedEarly=" + endedEarly +
            ", passBubblePlayer=" + passBubblePlayer +
            ", isOpponentThinking=" + isOpponentThinking +
            ", trusteeEnabled=" + trusteeEnabled +
            ", turnSeconds=" + turnSeconds +
            ", roundNumber=" + roundNumber +
            ", tableScore=" + tableScore +
            ", cardScoreRecipient=" + cardScoreRecipient +
            ", cardScoreCollected=" + cardScoreCollected +
            ", scoreEntries=" + scoreEntries +
            ", bombScoreHistories=" + bombScoreHistories +
            ", latestBombEvent=" + latestBombEvent +
            ")";
    }
}
