/*
 * Handles a click by starting an email status request for a bind dialog. The click first passes
 * the dialog's controls to LobbyUtils.updateBindControls with a true flag and clears the message
 * view. It then builds a BindDialogHandler that holds the same dialog, controls, texts, layouts
 * and tip offset, and hands it to EmailAuth.requestAsync as the listener. Whatever requestAsync
 * returns is stored in the shared Holder, so other code holding that Holder sees the value of the
 * latest request. The listener keeps no state besides the references given to its constructor.
 */
package app.lobby;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Every field is final and set once in the constructor, and the listener only reads them. One
 * instance can therefore be clicked many times, and each click starts a new request against the
 * same views.
 */
public final class EmailStatusClickListener implements View.OnClickListener {
    public final TextView messageView;
    public final Holder holder;
    /**
     * Client whose requestAsync receives the status call on each click; its return value goes into
     * holder.value.
     */
    public final EmailAuth api;
    public final String baseUrl;
    public final FlagState emailInputLayout;
    public final EditText emailEdit;
    public final EditText codeEdit;
    public final Button sendCodeButton;
    public final CodeRequest countdown;
    public final Button submitButton;
    public final FlagState codeInputLayout;
    public final Button cancelButton;
    public final ImageButton closeButton;
    public final Dialog dialog;
    public final LinearLayout progressLayout;
    public final TextView hintText;
    public final TextView errorText;
    public final TextView timerText;
    public final TextView titleText;
    public final TextView tipText;
    public final FrameLayout container;
    public final LinearLayout root;
    /**
     * The listener never uses this itself; it is passed unchanged as the last BindDialogHandler
     * argument.
     */
    public final float tipOffset;

    public EmailStatusClickListener(TextView messageView, Holder holder, EmailAuth api, String baseUrl,
                                     FlagState emailInputLayout, EditText emailEdit, EditText codeEdit,
                                     Button sendCodeButton, CodeRequest countdown, Button submitButton,
                                     FlagState codeInputLayout, Button cancelButton, ImageButton closeButton,
                                     Dialog dialog, LinearLayout progressLayout, TextView hintText,
                                     TextView errorText, TextView timerText, TextView titleText, TextView tipText,
                                     FrameLayout container, LinearLayout root, float tipOffset) {
        this.messageView = messageView;
        this.holder = holder;
        this.api = api;
        this.baseUrl = baseUrl;
        this.emailInputLayout = emailInputLayout;
        this.emailEdit = emailEdit;
        this.codeEdit = codeEdit;
        this.sendCodeButton = sendCodeButton;
        this.countdown = countdown;
        this.submitButton = submitButton;
        this.codeInputLayout = codeInputLayout;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.dialog = dialog;
        this.progressLayout = progressLayout;
        this.hintText = hintText;
        this.errorText = errorText;
        this.timerText = timerText;
        this.titleText = titleText;
        this.tipText = tipText;
        this.container = container;
        this.root = root;
        this.tipOffset = tipOffset;
    }

    @Override
    public void onClick(View view) {
        // Each field is read once into a local, which behaves the same as reading the fields
        // directly.
        TextView messageView = this.messageView;
        Holder holder = this.holder;
        EmailAuth emailAuth = this.api;
        FlagState emailInputLayout = this.emailInputLayout;
        EditText emailEdit = this.emailEdit;
        EditText codeEdit = this.codeEdit;
        Button sendCodeButton = this.sendCodeButton;
        CodeRequest codeRequest = this.countdown;
        Button submitButton = this.submitButton;
        FlagState codeInputLayout = this.codeInputLayout;
        Button cancelButton = this.cancelButton;
        ImageButton closeButton = this.closeButton;
        Dialog dialog = this.dialog;
        LinearLayout progressLayout = this.progressLayout;
        TextView hintText = this.hintText;
        TextView errorText = this.errorText;
        TextView timerText = this.timerText;
        TextView titleText = this.titleText;
        TextView tipText = this.tipText;
        FrameLayout frameLayout = this.container;
        LinearLayout linearLayout = this.root;
        // This runs before the request, so LobbyUtils updates the controls first; what the
        // trailing true changes is decided inside updateBindControls.
        LobbyUtils.updateBindControls(
                emailInputLayout,
                emailEdit,
                codeEdit,
                sendCodeButton,
                codeRequest,
                submitButton,
                codeInputLayout,
                cancelButton,
                closeButton,
                dialog,
                true
        );
        // Any text already shown is gone before the new request's handler, which also receives
        // messageView, can write to it.
        messageView.setText("");
        // The handler gets the controls passed above plus the layouts, texts and messageView, so
        // the response can update this same dialog. Its argument order differs from this class's
        // constructor, with dialog first.
        BindDialogHandler listener = new BindDialogHandler(
                dialog,
                emailInputLayout,
                emailEdit,
                codeEdit,
                sendCodeButton,
                codeRequest,
                submitButton,
                codeInputLayout,
                cancelButton,
                closeButton,
                progressLayout,
                hintText,
                errorText,
                timerText,
                titleText,
                tipText,
                frameLayout,
                messageView,
                linearLayout,
                this.tipOffset
        );
        // The third argument is null. The returned value overwrites holder.value, so a second
        // click replaces what the first click stored.
        holder.value = emailAuth.requestAsync(this.baseUrl, "email/status", null, listener);
    }
}
