/*
 * Acts as a two-behaviour Combiner chosen by kind, which is fixed by the constructor used. In kind
 * 0, a sync result (JSON or error message) is merged into a ClubEntryDirectory when the
 * ActiveCheck passes, and the SheetStateHandler is then told the sync token, whether entries
 * changed, and whether an error occurred. In kind 1, the resulting assets or failure are packed
 * into a DeferredTask posted through GameDialogs. The owner, state and listener fields hold
 * different types in each kind.
 */
package app.lobby;

import org.json.JSONObject;

public final class SyncResultHandler implements Combiner {
    public final int kind;
    public final Object owner;
    public final int index;
    public final Object state;
    public final Object listener;

    /**
     * This constructor sets kind 0 and stores the directory in state and the result handler in
     * listener. index is the request number compared against the directory's sortOrder.
     */
    public SyncResultHandler(ActiveCheck owner, int index, ClubEntryDirectory state, SheetStateHandler listener) {
        this.kind = 0;
        this.owner = owner;
        this.index = index;
        this.state = state;
        this.listener = listener;
    }

    /**
     * This constructor sets kind 1, storing a string in state and the club id string in listener.
     * The parameter order differs from the field order.
     */
    public SyncResultHandler(GameDialogs owner, String state, int index, String listener) {
        this.kind = 1;
        this.owner = owner;
        this.state = state;
        this.index = index;
        this.listener = listener;
    }

    @Override
    public final Object combine(Object p0, Object p1) {
        switch (this.kind) {
            case 0:
                JSONObject json = (JSONObject) p0;
                String errorMessage = (String) p1;
                // When the ActiveCheck returns false, the result is dropped entirely and the
                // handler is never called.
                if (((Boolean) ((ActiveCheck) this.owner).invoke()).booleanValue()) {
                    SheetStateHandler pendingToken = (SheetStateHandler) this.listener;
                    boolean dictionaryChanged = true;
                    String versionToken = "";
                    // On an error or a missing JSON body, the handler receives an empty token and
                    // "no change". The last flag is true only when there is an error message; a
                    // null body without an error reports false.
                    if (errorMessage != null || json == null) {
                        if (errorMessage == null) {
                            dictionaryChanged = false;
                        }
                        pendingToken.apply2(versionToken, Boolean.FALSE, Boolean.valueOf(dictionaryChanged));
                    } else {
                        ClubEntryDirectory localDictionary = (ClubEntryDirectory) this.state;
                        int requestNonce = this.index;
                        // The response is applied only when it answers the directory's current
                        // sortOrder, the directory has no pending local changes, and isOwner is
                        // false. Otherwise it is discarded as if nothing arrived.
                        if (requestNonce == localDictionary.sortOrder && !localDictionary.hasPendingChanges && !localDictionary.isOwner) {
                            // The old entries are captured before applyResponse so they can be
                            // compared afterwards, to tell the handler whether the entries
                            // changed.
                            Object currentDictionary = localDictionary.entries;
                            localDictionary.applyResponse(json);
                            localDictionary.status = null;
                            // org.json's optString returns an empty string when syncToken is
                            // absent, so the token passed on is never null.
                            String versionToken2 = json.optString("syncToken");
                            GameUtils.checkNotNullExpression(versionToken2, "optString(...)");
                            pendingToken.apply2(versionToken2, Boolean.valueOf(!GameUtils.valuesEqual(currentDictionary, localDictionary.entries)), Boolean.FALSE);
                        } else {
                            // In this branch errorMessage is null, so the reported error flag is
                            // false.
                            pendingToken.apply2(versionToken, Boolean.FALSE, Boolean.valueOf(errorMessage != null));
                        }
                    }
                }
                return UnitObject.INSTANCE;
            // In kind 1, p0 is the assets result and p1 the failure. Both are handed to a
            // DeferredTask with the stored club fields, so the work runs when GameDialogs
            // processes the posted task rather than inside this call.
            default:
                RegisterAssets assets = (RegisterAssets) p0;
                Throwable failure = (Throwable) p1;
                GameDialogs directory = (GameDialogs) this.owner;
                String currentValue = (String) this.state;
                int oldValue = this.index;
                String clubId = (String) this.listener;
                directory.post(new DeferredTask(failure, assets, directory, currentValue, oldValue, clubId));
                return UnitObject.INSTANCE;
        }
    }
}
