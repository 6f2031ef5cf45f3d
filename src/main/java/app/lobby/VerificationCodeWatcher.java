/*
 * Resets the verification step whenever the watched text changes and recomputes the send button.
 * Each change clears the code field, the message and the held value. It then asks the guest API
 * how many seconds remain before a code may be resent to the trimmed email. The button is enabled
 * only when that count is zero and the agreement flag is false, and it shows a countdown label
 * while seconds remain.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class VerificationCodeWatcher implements TextWatcher {
    public final Splitter codeHolder;

    public final Splitter emailHolder;

    public final EditText emailField;

    public final LoginView presenter;

    public final FlagState agreement;

    public final Button sendButton;

    public final TextView messageView;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        EditText editText1 = (EditText) codeHolder.pattern;
        // The code field must already be in codeHolder before any change arrives; a null holder
        // throws instead of clearing.
        if (editText1 == null) {
            GameUtils.throwUninitialized("code");
            throw null;
        }
        editText1.getText().clear();
        messageView.setText("");
        // Clearing emailHolder.pattern discards whatever value was held for the previous text.
        emailHolder.pattern = null;

        GuestAccountManager guest = presenter.auth;
        String trimmedText = LoginView.getTrimmedText(emailField);
        guest.getClass();
        GameUtils.checkParameterNotNull(trimmedText, "email");
        int i2 = guest.guestApi.secondsUntilResend(trimmedText);
        // For example, 30 seconds left keeps the button disabled and shows 30 with the countdown
        // suffix, while 0 with the flag false enables it with the fixed label.
        boolean z = !agreement.value && i2 == 0;
        Button button = sendButton;
        button.setEnabled(z);
        button.setText(i2 > 0 ? CommonUtils.numberWithSuffix(i2, "秒后重发") : "获取验证码");
    }

    public VerificationCodeWatcher(Splitter codeHolder, TextView messageView, Splitter emailHolder, LoginView presenter, Button sendButton, FlagState agreement, EditText emailField) {
        this.codeHolder = codeHolder;
        this.messageView = messageView;
        this.emailHolder = emailHolder;
        this.presenter = presenter;
        this.sendButton = sendButton;
        this.agreement = agreement;
        this.emailField = emailField;
    }
}
