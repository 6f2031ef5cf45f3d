/*
 * Handles GameScreen callbacks, chosen by kind: the result of loading the team snapshot, text
 * input changes, search query changes, and the result of submitting an operation. The two result
 * paths unwrap a Result, clear the screen's in-flight flag, and then apply the JSONObject snapshot
 * or show an error. They do this only while the screen is attached and its ownerId equals
 * AccountWallet's current owner. Query changes are debounced through the screen's queryTask, and
 * every branch returns UnitObject.INSTANCE.
 */
package app.lobby;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public final class SyncCallback implements Function {
    public final int kind;
    public final GameScreen view;

    public SyncCallback(GameScreen gameScreen, int i) {
        this.kind = i;
        this.view = gameScreen;
    }

    @Override // app.lobby.Function
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 0: {
                Object result = ((Result) obj).value;
                GameScreen gameScreen = this.view;
                // loadingTeam is cleared before any check, so a response that is dropped below
                // still ends the loading state.
                gameScreen.loadingTeam = false;
                if (gameScreen.isAttachedToWindow()) {
                    // A load result is discarded while a submit is in progress, when the screen is
                    // detached, or when the wallet owner differs from ownerId. In those cases only
                    // the loading flag changes.
                    if (!gameScreen.submitting) {
                        String ownerId = gameScreen.ownerId;
                        AccountWallet accountWallet = AccountWallet.INSTANCE;
                        if (Checks.valuesEqual(ownerId, AccountWallet.ownerId)) {
                            Throwable error = Result.exceptionOf(result);
                            if (error == null) {
                                gameScreen.applySnapshot((JSONObject) result);
                                gameScreen.refreshUi(true);
                                gameScreen.onTeamLoaded();
                            } else {
                                // An exception without a message falls back to a fixed text. That
                                // text is stored in both teamError and statusMessage before the UI
                                // refresh.
                                String message = error.getMessage();
                                if (message == null) {
                                    message = "团队连接失败";
                                }
                                gameScreen.teamError = message;
                                gameScreen.statusMessage = message;
                                gameScreen.refreshUi(true);
                            }
                        }
                    }
                }
                return UnitObject.INSTANCE;
            }
            case 1: {
                String text = (String) obj;
                this.view.inputValue = text;
                return UnitObject.INSTANCE;
            }
            case 2: {
                String text = (String) obj;
                GameScreen gameScreen = this.view;
                gameScreen.query = text;
                ViewActionRunnable2 queryTask = gameScreen.queryTask;
                // Debounce: restart the pending query task on every change.
                gameScreen.removeCallbacks(queryTask);
                // Each change raises queryVersion by one and restarts the 250 ms delay. For
                // example, typing three letters 100 ms apart runs queryTask once, 250 ms after the
                // third letter.
                gameScreen.queryVersion++;
                gameScreen.postDelayed(queryTask, 250L);
                return UnitObject.INSTANCE;
            }
            default: {
                Object result = ((Result) obj).value;
                GameScreen gameScreen = this.view;
                gameScreen.submitting = false;
                // The pending operation and its saved preference entry, keyed by ownerId, are
                // cleared on success or on a GameException. A failure of any other type keeps
                // both.
                if (!(result instanceof Failure) || Result.exceptionOf(result) instanceof GameException) {
                    gameScreen.pendingOperation = null;
                    String key = gameScreen.ownerId;
                    if (key != null) {
                        // commit() writes synchronously, so the entry is removed before the UI is
                        // touched.
                        gameScreen.prefs.edit().remove(key).commit();
                    }
                }
                // The bookkeeping above runs even when the screen is detached or the owner has
                // changed; only the UI update below is skipped.
                if (gameScreen.isAttachedToWindow()) {
                    String ownerId = gameScreen.ownerId;
                    AccountWallet accountWallet = AccountWallet.INSTANCE;
                    if (Checks.valuesEqual(ownerId, AccountWallet.ownerId)) {
                        Throwable error = Result.exceptionOf(result);
                        if (error == null) {
                            gameScreen.applySnapshot((JSONObject) result);
                            gameScreen.statusMessage = "操作成功，账本已同步";
                            gameScreen.refreshUi(false);
                            // After a successful submit, the screen leaves mode 2; any other mode
                            // is left as it is.
                            if (gameScreen.mode == 2) {
                                gameScreen.leaveMode(false);
                            }
                        } else {
                            FrameLayout statusBanner = gameScreen.statusBanner;
                            if (statusBanner != null) {
                                gameScreen.setErrorState(statusBanner, true);
                            }
                            // For example, a failure that is not a GameException leaves
                            // pendingOperation set, so the retry prompt is shown instead of the
                            // exception's message. A GameException clears it, so its own message
                            // is shown, or the fixed fallback if that message is null.
                            String message = gameScreen.pendingOperation != null ? "结果待确认，点击此处重试，勿重复操作" : error.getMessage();
                            if (message == null) {
                                message = "操作失败";
                            }
                            gameScreen.statusMessage = message;
                            Handler handler = WeakContextHolder.mainHandler;
                            Context context = gameScreen.getContext();
                            // The message goes to a toast with duration argument 1, and also to
                            // statusLabel when that view exists.
                            AppHelper.makeToast(context, gameScreen.statusMessage, 1).show();
                            TextView statusLabel = gameScreen.statusLabel;
                            if (statusLabel != null) {
                                statusLabel.setText(gameScreen.statusMessage);
                            }
                        }
                    }
                }
                return UnitObject.INSTANCE;
            }
        }
    }
}
