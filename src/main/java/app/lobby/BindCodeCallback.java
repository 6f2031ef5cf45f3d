/*
 * Subclass of SendCodeCallback for the email-bind dialog's code request. It defines nothing of its
 * own, so all handling after the request ends is inherited.
 */
package app.lobby;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/** The end of a bind-code request in the email-bind dialog; handled as SendCodeCallback does. */
public final class BindCodeCallback extends SendCodeCallback {
    public BindCodeCallback(Dialog dialog, TextView messageView, Splitter challengeHolder, Splitter emailHolder, String email,
                            LongValue retryHolder, FlagState sendFlag, EditText codeInput, EditText passwordInput,
                            Button sendButton, Button confirmButton, FlagState resendFlag, Button closeButton,
                            ImageButton backButton) {
        // The arguments go up unchanged and in the same order, so any new or reordered
        // SendCodeCallback parameter must be matched here.
        super(dialog, messageView, challengeHolder, emailHolder, email, retryHolder, sendFlag, codeInput, passwordInput,
                sendButton, confirmButton, resendFlag, closeButton, backButton);
    }
}
