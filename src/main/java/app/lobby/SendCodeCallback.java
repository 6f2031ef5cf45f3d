/*
 * Handles the result of an email verification-code send request for a bind dialog that is still
 * showing. On success it stores the challenge id and target email in shared holders and sets the
 * earliest resend time; in both outcomes it refreshes the dialog controls through
 * LobbyUtils.updateBindControls and writes a status message. The holders, flags, views and buttons
 * come from the dialog that created the callback, so later steps such as code confirmation read
 * the values written here. A dismissed dialog makes the result a no-op.
 */
package app.lobby;

import android.app.Dialog;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.json.JSONObject;

public class SendCodeCallback implements Transformer2 {
    public final Dialog dialog;
    public final TextView messageView;
    /**
     * Receives the challenge id that later confirmation needs.
     */
    public final Splitter challengeHolder;
    /**
     * Receives the email the code was sent to, taken from the email field rather than the
     * response.
     */
    public final Splitter emailHolder;
    public final String email;
    /**
     * Holds the elapsedRealtime deadline before which resending is not allowed.
     */
    public final LongValue retryHolder;
    public final FlagState sendFlag;
    public final EditText codeInput;
    public final EditText passwordInput;
    public final Button sendButton;
    public final Button confirmButton;
    public final FlagState resendFlag;
    public final Button closeButton;
    public final ImageButton backButton;

    public SendCodeCallback(Dialog dialog, TextView messageView, Splitter challengeHolder, Splitter emailHolder, String email, LongValue retryHolder, FlagState sendFlag, EditText codeInput, EditText passwordInput, Button sendButton, Button confirmButton, FlagState resendFlag,
            Button closeButton, ImageButton backButton) {
        this.dialog = dialog;
        this.messageView = messageView;
        this.challengeHolder = challengeHolder;
        this.emailHolder = emailHolder;
        this.email = email;
        this.retryHolder = retryHolder;
        this.sendFlag = sendFlag;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.sendButton = sendButton;
        this.confirmButton = confirmButton;
        this.resendFlag = resendFlag;
        this.closeButton = closeButton;
        this.backButton = backButton;
    }

    @Override
    public final Object transform(Object o) {
        try {
            String text;

            Result result = (Result) (Object) o;
            Dialog dialog = this.dialog;
            // A result arriving after the dialog was closed is ignored, so the holders keep their
            // old values.
            if (dialog.isShowing()) {
                Object value = result.value;
                boolean isFailure = value instanceof ResultFailure;
                LongValue retryHolder = this.retryHolder;
                if (!isFailure) {
                    JSONObject object = (JSONObject) value;
                    String string = object.getString("challengeId");
                    challengeHolder.pattern = string;
                    emailHolder.pattern = this.email;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The deadline is counted in elapsedRealtime milliseconds; e.g. retryAfter 60
                    // at time 1,000,000 gives 1,060,000.
                    retryHolder.value = (object.getInt("retryAfter") * 1000L) + elapsedRealtime;
                }
                // Controls are refreshed for both outcomes, using the deadline just written on
                // success or the unchanged one on failure.
                LobbyUtils.updateBindControls(sendFlag, codeInput, passwordInput, sendButton, retryHolder, confirmButton, resendFlag, closeButton, backButton, dialog, false);
                Object value2 = result.value;

                Throwable error = Result.exceptionOf(value2);
                if (error == null) {
                    JSONObject object = (JSONObject) value2;
                    text = "验证码已发送，请查收邮箱（含垃圾邮件）。";
                } else {
                    String str = error.getMessage();
                    // Falls back to a fixed retry message when the exception has no message.
                    if (str == null) str = "发送失败，请重试";
                    text = str;
                }
                messageView.setText(text);
            }
            return UnitObject.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
