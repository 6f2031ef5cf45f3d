/*
 * Each instance fixes a room, a seat and a case number, and transform turns the
 * XinhuaBombMatchState it receives into a new state for that case. Cases write a message with the
 * seat, set one seat field to a seat picked through game, finish the deal with a winner, or
 * rebuild everything for a new shuffle. game supplies only seat names, seat order and the round
 * number; the score entries rebuilt in the shuffle case come from the input state.
 */
package app.lobby;

import java.util.ArrayList;

/**
 * Applies one of several match-state changes for a seat, chosen by kind. Each case returns a copy
 * made through copy. A set bit in a mask keeps the current field, and a clear bit takes
 * the argument at that position.
 */
public final class StateUpdater implements Transformer2 {
    public final int kind;
    public final GameRoom2 game;
    public final int seat;

    /**
     * Parameters arrive as game, seat, kind, so callers pass the case number last.
     */
    public StateUpdater(GameRoom2 game, int seat, int kind) {
        this.kind = kind;
        this.game = game;
        this.seat = seat;
    }

    @Override // app.lobby.Transformer2
    public final Object transform(Object obj) {
        int kind = this.kind;
        // Any input of another type makes this cast throw ClassCastException.
        XinhuaBombMatchState update = (XinhuaBombMatchState) obj;
        switch (kind) {
            case 0: {
                GameUtils.checkParameterNotNull(update, "$this$update");
                GameRoom2 game = this.game;
                int seat = this.seat;
                // The message becomes the seat name followed by 不出 (pass), and seat is also
                // written to a later field; the remaining arguments are placeholders.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, 0, null, null, null, null, CommonUtils.concat(game.getSeatName(seat), "不出"), 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, seat, false, false, 0, 0, 0, null, 0, null, null, null, -134219777, 63);
            }
            case 1: {
                GameUtils.checkParameterNotNull(update, "$this$update");
                GameRoom2 game = this.game;
                int seat = this.seat;
                // Keeps this seat unless isSeatOut reports it out, in which case it takes the next
                // active seat after it.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, game.isSeatOut(seat) ? game.nextActiveSeat(seat) : seat, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -961, 63);
            }
            case 2:
                GameUtils.checkParameterNotNull(update, "$this$update");
                // Writes the next active seat after this one into the field that case 1 fills.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, this.game.nextActiveSeat(this.seat), null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -65, 63);
            case 3:
                GameUtils.checkParameterNotNull(update, "$this$update");
                // Same result as case 2.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, this.game.nextActiveSeat(this.seat), null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -65, 63);
            case 4: {
                GameUtils.checkParameterNotNull(update, "$this$update");
                DealPhase dealPhase = DealPhase.FINISHED;
                GameRoom2 game = this.game;
                int seat = this.seat;
                // Sets phase FINISHED, stores seat in its own field, and builds the message as the
                // seat name followed by 所在队伍获胜, naming that seat's team as winner.
                String message = CommonUtils.concat(game.getSeatName(seat), "所在队伍获胜");
                return XinhuaBombMatchState.copy(update, dealPhase, null, null, null, null, null, 0, null, null, null, seat, message, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -301992962, 63);
            }
            case 5: {
                GameUtils.checkParameterNotNull(update, "$this$update");
                DealPhase dealPhase = DealPhase.SHUFFLING;
                // Fixed at four seats: four zero counts, four null slots and four single-zero
                // lists.
                ArrayList counts = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    counts.add(0);
                }
                NoItemsList noItemsList = NoItemsList.INSTANCE;
                NoItemsSet noItemsSet = NoItemsSet.INSTANCE;
                ArrayList slots = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    slots.add(null);
                }
                int roundNo = this.game.roundNo;
                // Each entry is rebuilt through BombScoreEntry.copy with mask 5, keeping the
                // list's length and order.
                Iterable scoreEntries = update.scoreEntries;
                ArrayList resetEntries = new ArrayList(IterableUtils.sizeOf(scoreEntries));
                for (BombScoreEntry bombScoreEntry : (Iterable<BombScoreEntry>) scoreEntries) {
                    resetEntries.add(BombScoreEntry.copy(bombScoreEntry, 0, null, 0, 0, 5));
                }
                ArrayList seatLists = new ArrayList(4);
                for (int i = 0; i < 4; i++) {
                    seatLists.add(CommonUtils2.singletonListOf(0));
                }
                // Uses phase SHUFFLING, the fresh collections above, the 正在洗牌 (shuffling) message,
                // this seat, the value 60 and the room's round number; unlike the other cases, the
                // second mask is 0, not 63.
                return XinhuaBombMatchState.copy(update, dealPhase, null, null, counts, noItemsList, noItemsSet, 0, null, null, null, null, "正在洗牌", this.seat, null, null, 0, null, slots, null, 60, null, noItemsSet, noItemsList, null, false, false, null, false, false, 0, roundNo, 0, null, 0, resetEntries, seatLists, null, 1612742660, 0);
            }
            case 6:
                GameUtils.checkParameterNotNull(update, "$this$update");
                // Fills the same field from nextAwaitedSeat; its mask differs from the default
                // case's, so copy keeps a different set of fields.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, this.game.nextAwaitedSeat(this.seat), null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -268435521, 63);
            case 7: {
                GameUtils.checkParameterNotNull(update, "$this$update");
                GameRoom2 game = this.game;
                int seat = this.seat;
                // Same result as case 0.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, 0, null, null, null, null, CommonUtils.concat(game.getSeatName(seat), "不出"), 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, seat, false, false, 0, 0, 0, null, 0, null, null, null, -134219777, 63);
            }
            default:
                GameUtils.checkParameterNotNull(update, "$this$update");
                // Any other kind, including negative ones, lands here: it uses nextAwaitedSeat
                // with the mask that cases 2 and 3 use.
                return XinhuaBombMatchState.copy(update, null, null, null, null, null, null, this.game.nextAwaitedSeat(this.seat), null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, -65, 63);
        }
    }
}
