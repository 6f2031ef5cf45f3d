/*
 * Dialog dismiss hook that stops work tied to the dialog. It cancels whatever the Splitter holds
 * in pattern, unposts the ResendCodeTimer from the handler and hides the soft keyboard for the two
 * inputs and their container.
 */
package app.lobby;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class DismissCleanupListener implements DialogInterface.OnDismissListener {
    public final Splitter holder;
    public final Handler handler;
    public final ResendCodeTimer timeoutTask;
    public final Context context;
    public final EditText firstInput;
    public final EditText secondInput;
    public final LinearLayout container;

    public DismissCleanupListener(Splitter holder, Handler handler, ResendCodeTimer timeoutTask, Context context, EditText editText, EditText editText2, LinearLayout linearLayout) {
        this.holder = holder;
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        this.context = context;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.container = linearLayout;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // pattern is cast to Cancellable, so it must be null or a Cancellable; null skips the
        // cancel.
        Cancellable cancellable = (Cancellable) holder.pattern;
        if (cancellable != null) {
            cancellable.cancel();
        }
        // Removing the callback keeps the timer from firing after the dialog is gone.
        handler.removeCallbacks(timeoutTask);
        LobbyUtils.hideKeyboard(context, firstInput, secondInput, container);
    }
}
