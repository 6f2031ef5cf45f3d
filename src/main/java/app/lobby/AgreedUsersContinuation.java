/*
 * Runs one step of a room disband vote in one of two kinds, chosen by the constructor that built
 * it. Kind 0 gets a ClubRoomManager, sends the vote for the dialog's room and puts the response
 * JSON in the shared Holder. Kind 1 gets an error message or null. It then reads that same Holder
 * to update the RoomDisbandDialog: it keeps a positive deadline, then either closes the dialog or
 * marks which club players agreed. After marking, it finishes, sends a queued TRUE vote, or polls
 * again after 500 ms. A kind 0 and a kind 1 instance must share one Holder, and kind 1 does
 * nothing with a response until kind 0 has filled it.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AgreedUsersContinuation implements Transformer2 {
    public final Holder result;
    public final RoomDisbandDialog state;
    public final int kind;
    public final Boolean forceFlag;

    /**
     * Kind 0: the step that sends the vote and stores the response in result.
     */
    public AgreedUsersContinuation(Holder result, Boolean forceFlag, RoomDisbandDialog state) {
        this.kind = 0;
        this.result = result;
        this.forceFlag = forceFlag;
        this.state = state;
    }

    /**
     * Kind 1: the step that applies the stored response, or an error, to the dialog.
     */
    public AgreedUsersContinuation(RoomDisbandDialog state, Holder result, Boolean forceFlag) {
        this.kind = 1;
        this.state = state;
        this.result = result;
        this.forceFlag = forceFlag;
    }

    @Override
    public final Object transform(Object $this$executeTransition) {
        switch (kind) {
        case 0:
            ClubRoomManager it = (ClubRoomManager) $this$executeTransition;
            GameUtils.checkParameterNotNull(it, "$this$executeGame");
            RoomDisbandDialog self = this.state;
            // With no explicit flag, the initiator's first request (shown until its first answer)
            // votes TRUE. Otherwise forceFlag is sent as is, even when null.
            boolean shouldApprove = this.forceFlag == null && self.shown && self.initiator;
            JSONObject fetchedRoom = shouldApprove ? it.voteDissolve(self.roomId, Boolean.TRUE) : it.voteDissolve(self.roomId, this.forceFlag);
            // The Holder is how this response reaches the kind 1 step; the value may be null, and
            // kind 1 then stops.
            this.result.value = fetchedRoom;
            return UnitObject.INSTANCE;
        default:
            String errorMsg = (String) $this$executeTransition;
            RoomDisbandDialog self2 = this.state;
            // Cleared first, on every path, so a new disband request can start even when the
            // dialog is no longer attached.
            self2.disbandRequested = false;
            // A detached dialog gets no text, state or scheduling updates.
            if (!self2.attached) {
                return UnitObject.INSTANCE;
            }
            if (errorMsg != null) {
                self2.statusView.setText(errorMsg);
                // On error, the message replaces the status text and CallbackAction kind 0 runs
                // 1000 ms later; any response in the Holder is ignored.
                self2.postTask(1000L, new CallbackAction(self2, 0));
                return UnitObject.INSTANCE;
            }
            JSONObject it2 = (JSONObject) this.result.value;
            if (it2 == null) {
                return UnitObject.INSTANCE;
            }
            long deadline = it2.optLong("deadline", 0L);
            // A missing or zero deadline keeps the previous disbandUntil.
            if (deadline > 0) {
                self2.disbandUntil = deadline;
            }
            // A FALSE vote closes the dialog. So does a response with no request, unless it answers
            // the initiator's first request.
            if (GameUtils.valuesEqual(this.forceFlag, Boolean.FALSE)
                    || (!it2.optBoolean("requested") && !(self2.shown && self2.initiator))) {
                self2.attached = false;
                ((ValueProvider) self2.callback).getValue();
                return UnitObject.INSTANCE;
            }
            RoomDisbandDialog roomDisbandDialog = self2;
            // Clearing shown means a later vote with a null flag is no longer forced to TRUE; the
            // dialog stays active, so its polls and countdown go on.
            self2.shown = false;
            JSONArray optJSONArray = it2.optJSONArray("agreed");
            Set of;
            if (optJSONArray == null) {
                of = EmptySet.INSTANCE;
            } else {
                // Each entry of agreed is turned to a string with toString, so numeric and string
                // ids both end up as strings; e.g. ["a", 7] gives the set {"a", "7"}, which is
                // then checked against each player's accountId.
                IntRange range = CommonUtils2.until(0, optJSONArray.length());
                ArrayList agreedIds = new ArrayList(IterableUtils.sizeOf(range));
                Iterator iterator = range.iterator();
                try {
                    while (((IntRangeIterator) iterator).hasNext) {
                        agreedIds.add(optJSONArray.get(((IntRangeIterator) iterator).nextInt()).toString());
                    }
                } catch (JSONException e) {
                    // A JSONException from get is rethrown unchanged and unchecked, so transform
                    // needs no throws clause.
                    throw rethrow(e);
                }
                of = Lists.toSet(agreedIds);
            }
            Iterable iterable = self2.clubPlayers;
            GameUtils.requireNotNull(iterable);
            int i = 0;
            // agreed is indexed by each player's position in clubPlayers, so it needs at least as
            // many slots as there are players.
            for (Object obj : iterable) {
                int i2 = i + 1;
                if (i < 0) {
                    CollectionUtilsKt.throwIndexOverflow();
                    throw null;
                }
                boolean agreedForPlayer = of.contains(((ClubPlayerSnapshot) obj).accountId);
                self2.agreed[i] = agreedForPlayer;
                i = i2;
            }
            self2.refreshState();
            // If everyone agreed, the dialog detaches and calls timeoutCallback. Otherwise a
            // queued disband request is sent now as a TRUE vote, or, with none queued,
            // CallbackAction kind 1 is scheduled after 500 ms to poll again.
            if (it2.optBoolean("allAgreed")) {
                self2.attached = false;
                self2.timeoutCallback.getValue();
            } else if (self2.pendingDisband) {
                self2.pendingDisband = false;
                roomDisbandDialog.submitAgreement(Boolean.TRUE);
            } else {
                roomDisbandDialog.postTask(500L, new CallbackAction(roomDisbandDialog, 1));
            }
            return UnitObject.INSTANCE;
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // exception is thrown; the RuntimeException return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
