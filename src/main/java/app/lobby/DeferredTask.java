/*
 * A Runnable that carries one of four deferred jobs, and each constructor fixes which one through
 * kind. The jobs are: posting a nickname and handing the result to the main handler; applying a
 * card style if the request is still current; recording message keys as seen once a panel is
 * really visible; and continuing a room-settings load. The six generic fields are reused with
 * different meanings per kind, so run must cast them exactly as the matching constructor stored
 * them.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewTreeObserver;

import com.obnevio.chesslobby.MainActivity;

import java.io.Serializable;
import java.util.Locale;
import java.util.Set;

public final class DeferredTask implements Runnable {
    /**
     * Selects the branch in run: 0 posts the nickname, 1 applies the card style, 2 records seen
     * messages, and 3 falls to the default branch. No constructor sets any other value.
     */
    public final int kind;
    public final Object value;
    public final Serializable key;
    public final Object payload;
    public final Object target;
    public final Object extra;
    public final int sequence;

    /**
     * Kind 2 stores the panel in value, its draw listener in payload, the activity in target, the
     * room generation in sequence, the player id in key and the message keys in extra.
     */
    public DeferredTask(MessagePanelView value, ShowOnDrawListener payload, MainActivity target, int sequence, String key, Set extra) {
        this.kind = 2;
        this.value = value;
        this.payload = payload;
        this.target = target;
        this.sequence = sequence;
        this.key = key;
        this.extra = extra;
    }

    /**
     * Kind 3 stores the failure in payload, the properties in target, the lobby in extra, the game
     * kind in key, the request number in sequence and the request reference in value, which is
     * where the default branch reads them.
     */
    public DeferredTask(Throwable th, RegisterAssets view, GameDialogs statusView, String gameKind, int keyArg, String requestRef) {
        this.kind = 3;
        this.payload = th;
        this.target = view;
        this.extra = statusView;
        this.key = gameKind;
        this.sequence = keyArg;
        this.value = requestRef;
    }

    /**
     * Kind 1 keeps the style holder in key, the captured counter in value, the listener in
     * payload, the sheet in target, the context in extra and the resource id in sequence.
     */
    public DeferredTask(Splitter textHolder, LongValue handle, LambdaAdapter listener, Pack manager, Context context, int resId) {
        this.kind = 1;
        this.key = textHolder;
        this.value = handle;
        this.payload = listener;
        this.target = manager;
        this.extra = context;
        this.sequence = resId;
    }

    /**
     * Kind 0 keeps the token in key and the nickname in value; payload and sequence carry the
     * android id and device type through to ResultPoster2.
     */
    public DeferredTask(String key, String value, String token, int sequence, Transformer2 callback, Context appContext) {
        this.kind = 0;
        this.key = key;
        this.value = value;
        this.payload = token;
        this.sequence = sequence;
        this.target = callback;
        this.extra = appContext;
    }

    @Override
    public final void run() {
        Serializable wrapResult;
        switch (this.kind) {
            case 0:
                String token = (String) this.key;
                String nickname = (String) this.value;
                String androidId = (String) this.payload;
                int deviceType = this.sequence;
                Transformer2 callback = (Transformer2) this.target;
                Context appContext = (Context) this.extra;
                AccountWallet wallet = AccountWallet.instance;
                // Any Throwable, including one raised while holding the lock, is turned into a
                // failure value, so a result is still posted to the callback.
                try {
                    // Holding AccountWallet.lock serialises this post with any other code that
                    // locks the same object.
                    synchronized(AccountWallet.lock) {
                        wrapResult = AccountWallet.postNickname(token, nickname);
                    }
                } catch (Throwable th) {
                    wrapResult = ResultFailures.toFailure(th);
                }
                // Delivery goes through mainHandler, so the callback runs on that handler's thread
                // rather than on the thread running this task.
                AccountWallet.mainHandler.post(new ResultPoster2(androidId, deviceType, callback, wrapResult, appContext));
                return;
            case 1:
                Splitter textHolder = (Splitter) this.key;
                LongValue handle = (LongValue) this.value;
                LambdaAdapter listener = (LambdaAdapter) this.payload;
                Pack manager = (Pack) this.target;
                Context context = (Context) this.extra;
                int resId = this.sequence;
                // Both values must still match the ones captured when the task was made. If
                // another style request moved lastUsed meanwhile, for example from 7 to 8, this
                // stale result is dropped and the listener gets false.
                if (CardRenderer.styleName.equals(textHolder.pattern) && CardRenderer.lastUsed == handle.value) {
                    if (manager != null) {
                        // The sheet, the default style and the cache eviction change together
                        // under the loader lock, so code that also locks it sees them as one step.
                        synchronized(CardRenderer.loader) {
                            CardRenderer.sheetState = manager;
                            CardRenderer.defaultStyle = resId;
                            CardRenderer.sharedBitmapCache.evictAll();
                        }
                        // The resource id is saved under the style name, and only when a sheet was
                        // supplied.
                        context.getSharedPreferences("poker_appearance", 0).edit().putInt((String) textHolder.pattern, resId).apply();
                    }
                    // The listener gets true exactly when a sheet was supplied; a null manager
                    // reports false and changes no state.
                    boolean ok = manager != null;
                    listener.transform(Boolean.valueOf(ok));
                } else {
                    listener.transform(Boolean.FALSE);
                }
                return;
            case 2:
                MessagePanelView view = (MessagePanelView) this.value;
                ViewTreeObserver observer = view.getViewTreeObserver();
                // Removing a listener from a dead observer throws IllegalStateException, so this
                // one-shot listener is detached only while the observer is alive.
                if (observer.isAlive()) {
                    observer.removeOnDrawListener((ShowOnDrawListener) this.payload);
                }
                MainActivity activity = (MainActivity) this.target;
                // Keys count as seen only if nothing changed since scheduling: the same panel,
                // room generation and player, a resumed activity, and the panel shown at least 95%
                // opaque. For example, an alpha of 0.9 fails.
                if (activity.messageCenterScreen == view && this.sequence == activity.roomGeneration && ((String) this.key).equals(activity.currentPlayerId()) && activity.resumed && view.isShown() && !(view.getAlpha() < 0.95f)) {
                    Set keys = (Set) this.extra;
                    if (!keys.isEmpty()) {
                        SharedPreferences.Editor editor = activity.getSharedPreferences("lotus_message_presentations", 0).edit();
                        Locale loc = Locale.ROOT;
                        GameUtils.checkNotNullExpression(loc, "ROOT");
                        // Lowercasing with Locale.ROOT keeps the preference key independent of the
                        // device locale, so locale-specific casing cannot split one player's
                        // history across two keys.
                        String lowerCase = ((String) this.key).toLowerCase(loc);
                        GameUtils.checkNotNullExpression(lowerCase, "toLowerCase(...)");
                        Set orDefault = activity.seenMessageKeys((String) this.key);
                        // The new keys are merged into the set already seen before saving, so
                        // earlier entries are kept.
                        Set plus = SetOps.plus(orDefault, keys);
                        editor.putStringSet("seen:" + lowerCase, plus).apply();
                        activity.presentedKeys.addAll(keys);
                        return;
                    }
                    return;
                }
                return;
            default:
                int sequence = this.sequence;
                GameDialogs lobby = (GameDialogs) this.extra;
                String requestRef = (String) this.value;
                // Results for a request that is no longer current are dropped without any effect.
                if (!GameDialogs.isCurrentRequest(sequence, lobby, requestRef)) {
                    return;
                }
                // Only a success with non-null properties continues; a failure or null properties
                // falls through to the error path below.
                if ((Throwable) this.payload == null) {
                    RegisterAssets properties = (RegisterAssets) this.target;
                    if (properties != null) {
                        String str = (String) this.key;
                        // With a game kind, rooms load and ClubAction continues with that kind.
                        // Without one, the create-room view opens first with a null kind, and
                        // rooms then load into it.
                        if (str != null) {
                            GameDialogs.loadRooms(lobby, new ClubAction(lobby, properties, sequence, requestRef, str));
                            return;
                        }
                        ClubRegisterView view2 = GameDialogs.openCreateRoom(lobby, str, requestRef, properties, null, true);
                        GameDialogs.loadRooms(lobby, new ResultTransformer(lobby, view2, sequence, requestRef));
                        return;
                    }
                }
                // Clears the pending future, then schedules an automatic refresh carrying a fixed
                // error message.
                lobby.pendingFuture = null;
                lobby.tableView.scheduleAutoRefresh("\u73a9\u6cd5\u8bbe\u7f6e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                return;
        }
    }
}
