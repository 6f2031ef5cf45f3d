/*
 * Click handler for the email bind dialog's confirm button. Once state is true, a click only
 * dismisses the dialog. Otherwise the click submits the bind only when a challenge id exists and
 * was issued for exactly the email now typed, after normalization, and the code is six digits. A
 * valid submit hides the keyboard, updates the controls, shows a status line and sends an async
 * email/bind request. BindDialogHandler receives every view it may need for the response, and the
 * request handle is stored in a shared holder. The challenge and email holders are shared Splitter
 * objects, so a code must be requested for the current email before this click can send anything.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class EmailBindClickListener2 implements View.OnClickListener {
    /**
     * True turns a click into a plain dismiss; while false, a click attempts the bind.
     */
    public final FlagState state;
    public final Dialog dialog;
    /**
     * Its pattern holds the challenge id. Null blocks submission.
     */
    public final Splitter challengeState;
    public final EditText codeInput;
    /**
     * Its pattern holds the email the challenge was issued for. Submission requires it to equal
     * the normalized input.
     */
    public final Splitter bindState;
    public final TextView statusText;
    /**
     * Receives the handle returned by requestAsync for the bind request.
     */
    public final Splitter requestHolder;
    public final EmailAuth api;
    public final String token;
    public final EditText emailInput;
    public final Context context;
    public final LinearLayout contentLayout;
    public final FlagState originalState;
    public final Button confirmButton;
    /**
     * Never read in this class; it is passed to updateBindControls and BindDialogHandler.
     */
    public final LongValue sendState;
    public final Button cancelButton;
    public final Button resendButton;
    public final ImageButton closeButton;
    public final LinearLayout hintLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView emailText;
    public final TextView errorText;
    public final TextView footerText;
    public final FrameLayout frame;
    public final float density;

    public EmailBindClickListener2(FlagState flag,
                                   Dialog dialog,
                                   Splitter challengeState,
                                   EditText codeInput,
                                   Splitter bindState,
                                   TextView statusView,
                                   Splitter requestHolder,
                                   EmailAuth api,
                                   String token,
                                   EditText emailInput,
                                   Context context,
                                   LinearLayout contentView,
                                   FlagState originalEnabled,
                                   Button confirmButton,
                                   LongValue deadlineHolder,
                                   Button cancelButton,
                                   Button resendButton,
                                   ImageButton closeButton,
                                   LinearLayout hintLayout,
                                   TextView titleText,
                                   TextView subtitleText,
                                   TextView emailText,
                                   TextView errorText,
                                   TextView footerText,
                                   FrameLayout rootView,
                                   float density) {
        this.state = flag;
        this.dialog = dialog;
        this.challengeState = challengeState;
        this.codeInput = codeInput;
        this.bindState = bindState;
        this.statusText = statusView;
        this.requestHolder = requestHolder;
        this.api = api;
        this.token = token;
        this.emailInput = emailInput;
        this.context = context;
        this.contentLayout = contentView;
        this.originalState = originalEnabled;
        this.confirmButton = confirmButton;
        this.sendState = deadlineHolder;
        this.cancelButton = cancelButton;
        this.resendButton = resendButton;
        this.closeButton = closeButton;
        this.hintLayout = hintLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.emailText = emailText;
        this.errorText = errorText;
        this.footerText = footerText;
        this.frame = rootView;
        this.density = density;
    }

    @Override
    public final void onClick(View view) {
        try {
            boolean bind = state.value;
            if (bind) {
                dialog.dismiss();
            } else {
                String challenge = (String) challengeState.pattern;
                String trimmed = CharSequences.trim(emailInput.getText().toString()).toString();
                Locale root = Locale.ROOT;
                String email = trimmed.toLowerCase(root);
                // The code is not trimmed, so surrounding spaces make it fail the six-digit check.
                String code = codeInput.getText().toString();
                // Needs both a pending challenge and an unchanged email. Editing the email after
                // requesting a code blocks submission until a new code is requested.
                if (challenge != null && GameUtils.valuesEqual(bindState.pattern, email)) {
                    // matches() requires the whole string to be six ASCII digits: 123456 passes,
                    // while 12345, 1234567 and 12a456 fail.
                    Pattern codePattern = Pattern.compile("[0-9]{6}");
                    if (!codePattern.matcher(code).matches()) {
                        // Invalid code: the status line asks for the six-digit code, and no
                        // control state changes.
                        statusText.setText("请输入6位邮箱验证码");
                    } else {
                        LobbyUtils.hideKeyboard(context, emailInput, codeInput, contentLayout);
                        // The controls are updated with the final argument true before the request
                        // is sent. BindDialogHandler gets the same controls for the response.
                        LobbyUtils.updateBindControls(originalState, emailInput, codeInput, confirmButton, sendState, cancelButton, state, resendButton, closeButton, dialog, true);
                        statusText.setText("正在保护原账号…");
                        JSONObject body = new JSONObject()
                                .put("email", email)
                                .put("challengeId", challenge)
                                .put("code", code);
                        // Sends the token and the email/bind path with a body holding email,
                        // challengeId and code. The response goes to BindDialogHandler.
                        RequestHandle handle = api.requestAsync(token, "email/bind", body, new BindDialogHandler(
                                dialog, originalState, emailInput, codeInput, confirmButton, sendState, cancelButton, state, resendButton, closeButton,
                                statusText, hintLayout, titleText, subtitleText, emailText, errorText, footerText, frame, contentLayout, density));
                        requestHolder.pattern = handle;
                    }
                } else {
                    // Reached when no challenge exists or the email differs from the one it was
                    // issued for. Nothing is sent.
                    statusText.setText("请先获取当前邮箱的绑定验证码");
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable lets the checked JSONException from the JSONObject calls leave
            // onClick, which declares no exceptions.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as JSONException without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
