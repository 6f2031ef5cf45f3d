/*
 * When the input dialog is shown, it is styled and its positive button and keyboard action are
 * routed to handlers. The window is moved to the top with the keyboard open, and the text field
 * takes focus.
 */
package app.lobby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.obnevio.chesslobby.MainActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText input;

    public DialogShowListener(MainActivity mainActivity, AlertDialog alertDialog, EditText editText) {
        this.activity = mainActivity;
        this.dialog = alertDialog;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog alertDialog = this.dialog;
        TypefaceSupport.requireNotNull(alertDialog);
        MainActivity mainActivity = this.activity;
        mainActivity.styleDialog(alertDialog, Color.rgb(0x76, 0x51, 0xf6));
        // Button -1 is the positive button. Setting its listener after show replaces the dialog's
        // own click handling, so the click goes to ClickActionHandler.
        alertDialog.getButton(-1).setOnClickListener(new ClickActionHandler(this.input, alertDialog, mainActivity, 6));
        this.input.setOnEditorActionListener(new EditorActionHandler3(alertDialog, 10));
        Window window = alertDialog.getWindow();
        if (window != null) {
            // Pin the dialog near the top so the keyboard does not cover it
            window.setGravity(49);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // With gravity 49, which is TOP (48) plus CENTER_HORIZONTAL (1), y is an offset from
            // the top edge, here 12 dp.
            attributes.y = mainActivity.dpToPx(12);
            window.setAttributes(attributes);
            // 21 is SOFT_INPUT_ADJUST_RESIZE (16) plus SOFT_INPUT_STATE_ALWAYS_VISIBLE (5), so the
            // keyboard opens and the window resizes around it.
            window.setSoftInputMode(21);
        }
        this.input.requestFocus();
        // Posted to the field's message queue, so the TaskRunner runs after onShow returns.
        this.input.post(new TaskRunner(mainActivity, this.input, 13));
    }
}
