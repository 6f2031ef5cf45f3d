/*
 * Runnable that performs one deferred action on a game screen, chosen by kind: a layout update
 * with focus restore, a batched avatar request, clearing the busy state, rebuilding the panel,
 * refreshing, restoring focus, or scrolling a focused text field into view. Kinds 2 and 4 do the
 * same thing, as do 3, 6 and 8.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ViewActionRunnable2 implements Runnable {
    public final int kind;
    public final GameScreen view;

    public ViewActionRunnable2(GameScreen gameScreen, int actionType) {
        this.kind = actionType;
        this.view = gameScreen;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    this.view.updateLayout();
                    // Focus is restored only when a restore is pending, and only after the layout
                    // has been updated.
                    if (this.view.pendingRestore != null) {
                        this.view.restorePendingFocus();
                    }
                    return;
                case 1: {
                    GameScreen screen = this.view;
                    // One batch at a time: nothing is sent while a batch is loading, when no ids
                    // are waiting or when the screen is not attached to a window.
                    if (!screen.loadingAvatars &&
                            !screen.pendingAvatarIds.isEmpty() &&
                            screen.isAttachedToWindow()) {
                        // At most 20 ids go in one request; with 45 pending, 20 are sent and 25
                        // wait for a later run.
                        List batch = Lists.takeFirst(
                                screen.pendingAvatarIds,
                                20
                        );
                        // The batch leaves the pending collection and loadingAvatars is set before
                        // the request is sent, so the same ids are not requested again while it is
                        // in flight.
                        screen.pendingAvatarIds.removeAll(Lists.toSet(batch));
                        screen.loadingAvatars = true;

                        JSONObject request = new JSONObject()
                                .put("action", "avatars")
                                .put(
                                        "memberIds",
                                        new JSONArray(batch)
                                );
                        AccountWallet wallet = AccountWallet.INSTANCE;
                        Context context = screen.getContext();
                        GameUtils.checkNotNullExpression(
                                context,
                                "getContext(...)"
                        );
                        // The reply goes to a callback given both the screen and the batch it
                        // answers.
                        AccountWallet.submitSettlement(
                                context,
                                request,
                                new CallbackSwitch(screen, batch, 17)
                        );
                    }
                    return;
                }
                case 2:
                    this.view.setBusy(false);
                    return;
                case 3:
                    this.view.rebuildPanel();
                    return;
                case 4:
                    this.view.setBusy(false);
                    return;
                case 5:
                    this.view.refresh();
                    return;
                case 6:
                    this.view.rebuildPanel();
                    return;
                case 7:
                    this.view.restorePendingFocus();
                    return;
                case 8:
                    this.view.rebuildPanel();
                    return;
                default: {
                    // The fallback kind scrolls a focused text field into view: the rectangle is
                    // the field's own size plus 12 px below it, and false asks for a non-immediate
                    // scroll; nothing happens when the focus is not an EditText.
                    View focusedView = this.view.findFocus();
                    EditText editText = focusedView instanceof EditText ? (
                            EditText
                    ) focusedView : null;
                    if (editText != null) {
                        editText.requestRectangleOnScreen(
                                new Rect(
                                        0,
                                        0,
                                        editText.getWidth(),
                                        editText.getHeight() + 12
                                ),
                                false
                        );
                        return;
                    }
                    return;
                }
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Rethrows any Throwable unchanged; the unchecked cast lets checked JSON exceptions leave run
     * without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
