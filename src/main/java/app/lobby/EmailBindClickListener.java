/*
 * Handles clicks for two screens with one set of fields: the account panel's mode switch and the
 * e-mail bind dialog's send-code button. The constructor used decides what each field really
 * holds, because the account-panel constructor stores its widgets in fields named after the bind
 * dialog, and onClick casts them back by variant. The send-code path normalizes and checks the
 * address, updates the dialog's controls through LobbyUtils, posts the request with a
 * BindCodeCallback for the reply, and stores the pending call in requestRef.
 */
package app.lobby;

import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Click handler with three variants sharing the same fields: variants 0 and 1 switch the
 * account panel's mode, variant 2 requests an e-mail binding code.
 */
public final class EmailBindClickListener implements View.OnClickListener {
    /**
     * The bind-dialog constructor always sets 2; the account-panel constructor takes the value
     * from its caller, and its field contents only match the casts in cases 0 and 1.
     */
    public final int variant;
    public final View statusView;
    public final Splitter codeResultRef;
    public final Splitter requestRef;
    public final Object apiClient;
    public final Object sessionToken;
    public final EditText emailInput;
    public final Object context;
    public final TextView codeInput;
    public final View codeRow;
    public final FlagState stateFlag;
    public final TextView sendButton;
    public final Serializable countdownRef;
    public final Object confirmButton;
    public final FlagState confirmFlag;
    public final Object unbindButton;
    public final Object closeButton;
    public final KeyEvent.Callback dialog;
    public final Splitter timerRef;

    /**
     * Bind-dialog constructor: each argument lands in the field of the same meaning, and the
     * variant is fixed at 2.
     */
    public EmailBindClickListener(TextView statusView, Splitter codeResultRef, Splitter requestRef, ApiClient apiClient,
            String sessionToken, EditText emailInput, Context context, EditText codeInput, LinearLayout codeRow,
            FlagState stateFlag, Button sendButton, StateHolder countdownRef, Button confirmButton,
            FlagState confirmFlag, Button unbindButton, ImageButton closeButton, Dialog dialog, Splitter timerRef) {
        variant = 2;
        this.statusView = statusView;
        this.codeResultRef = codeResultRef;
        this.requestRef = requestRef;
        this.apiClient = apiClient;
        this.sessionToken = sessionToken;
        this.emailInput = emailInput;
        this.context = context;
        this.codeInput = codeInput;
        this.codeRow = codeRow;
        this.stateFlag = stateFlag;
        this.sendButton = sendButton;
        this.countdownRef = countdownRef;
        this.confirmButton = confirmButton;
        this.confirmFlag = confirmFlag;
        this.unbindButton = unbindButton;
        this.closeButton = closeButton;
        this.dialog = dialog;
        this.timerRef = timerRef;
    }

    /**
     * Account-panel constructor: fields are reused under other names, e.g. statusView holds the
     * AccountPanel, apiClient the title view, context the switch view, closeButton the badge and
     * dialog the FrameLayout container, matching the casts in cases 0 and 1.
     */
    public EmailBindClickListener(FlagState stateFlag, AccountPanel panel, SymbolTextView titleView,
            SymbolTextView subtitleView, SymbolTextView switchView, EditText inputField, SymbolTextView errorView,
            Splitter loginRef, Splitter registerRef, SymbolTextView submitView, Splitter timerRef, AccountBadge badge,
            SymbolTextView footerView, FrameLayout container, Splitter userRef, Splitter tokenRef,
            FlagState confirmFlag, Splitter callbackRef, int variant) {
        this.variant = variant;
        this.stateFlag = stateFlag;
        statusView = panel;
        apiClient = titleView;
        sessionToken = subtitleView;
        context = switchView;
        emailInput = inputField;
        codeInput = errorView;
        codeResultRef = loginRef;
        requestRef = registerRef;
        codeRow = submitView;
        this.timerRef = timerRef;
        closeButton = badge;
        sendButton = footerView;
        dialog = container;
        countdownRef = userRef;
        confirmButton = tokenRef;
        this.confirmFlag = confirmFlag;
        unbindButton = callbackRef;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (variant) {
                case 0:
                    {
                        FlagState flag = this.stateFlag;
                        // Variant 0 acts only while the flag is true and applies mode false; when
                        // the flag is already false the click does nothing.
                        if (flag.value) {
                            AccountPanel panel;
                            (panel = (AccountPanel) this.statusView).clearInputState();
                            SymbolTextView titleView = (SymbolTextView) this.apiClient;
                            SymbolTextView subtitleView = (SymbolTextView) this.sessionToken;
                            SymbolTextView switchView = (SymbolTextView) this.context;
                            EditText inputField = this.emailInput;
                            SymbolTextView errorView = (SymbolTextView) this.codeInput;
                            Splitter loginRef = this.codeResultRef;
                            Splitter registerRef = this.requestRef;
                            SymbolTextView submitView = (SymbolTextView) this.codeRow;
                            Splitter timer = this.timerRef;
                            SymbolTextView footerView = (SymbolTextView) this.sendButton;
                            FrameLayout container = (FrameLayout) this.dialog;
                            Splitter userRef = (Splitter) this.countdownRef;
                            Splitter tokenRef = (Splitter) this.confirmButton;
                            FlagState otherFlag = this.confirmFlag;
                            Splitter callbackRef = (Splitter) this.unbindButton;
                            // The last argument is the mode being applied: false here, true in
                            // case 1, with every other argument passed in the same order.
                            AccountPanel.applyMode(flag, panel, titleView, subtitleView, switchView, inputField,
                                    errorView, loginRef, registerRef, submitView, timer, (AccountBadge) this.closeButton,
                                    footerView, container, userRef, tokenRef, otherFlag, callbackRef, false);
                        }
                        return;
                    }
                case 1:
                    {
                        FlagState flag = this.stateFlag;
                        // Mirror of case 0: acts only while the flag is false, and then applies
                        // mode true.
                        if (!flag.value) {
                            AccountPanel panel;
                            (panel = (AccountPanel) this.statusView).clearInputState();
                            SymbolTextView titleView = (SymbolTextView) this.apiClient;
                            SymbolTextView subtitleView = (SymbolTextView) this.sessionToken;
                            SymbolTextView switchView = (SymbolTextView) this.context;
                            EditText inputField = this.emailInput;
                            SymbolTextView errorView = (SymbolTextView) this.codeInput;
                            Splitter loginRef = this.codeResultRef;
                            Splitter registerRef = this.requestRef;
                            SymbolTextView submitView = (SymbolTextView) this.codeRow;
                            Splitter timer = this.timerRef;
                            SymbolTextView footerView = (SymbolTextView) this.sendButton;
                            FrameLayout container = (FrameLayout) this.dialog;
                            Splitter userRef = (Splitter) this.countdownRef;
                            Splitter tokenRef = (Splitter) this.confirmButton;
                            FlagState otherFlag = this.confirmFlag;
                            Splitter callbackRef = (Splitter) this.unbindButton;
                            AccountPanel.applyMode(flag, panel, titleView, subtitleView, switchView, inputField,
                                    errorView, loginRef, registerRef, submitView, timer, (AccountBadge) this.closeButton,
                                    footerView, container, userRef, tokenRef, otherFlag, callbackRef, true);
                        }
                        return;
                    }
                default:
                    {
                        EditText email = this.emailInput;
                        String trimmed = StringHelpers.trim(email.getText().toString()).toString();
                        Locale locale = Locale.ROOT;
                        GameUtils.checkExpressionNotNull(locale, "ROOT");
                        String normalized = trimmed.toLowerCase(locale);
                        GameUtils.checkExpressionNotNull(normalized, "toLowerCase(...)");
                        // Patterns.EMAIL_ADDRESS must match the whole normalized string, so an
                        // empty field fails here.
                        boolean matches = Patterns.EMAIL_ADDRESS.matcher(normalized).matches();
                        TextView status = (TextView) this.statusView;
                        // An invalid address only puts a fixed message in the status view; no
                        // control changes and no request is sent.
                        if (!matches) {
                            status.setText("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u90ae\u7bb1\u5730\u5740");
                        } else {
                            Context ctx = (Context) this.context;
                            EditText code = (EditText) this.codeInput;
                            // The keyboard is hidden before the controls change and the request
                            // goes out.
                            LobbyUtils.hideKeyboard(ctx, email, code, (LinearLayout) this.codeRow);
                            FlagState flag = this.stateFlag;
                            Button send = (Button) this.sendButton;
                            StateHolder countdown = (StateHolder) this.countdownRef;
                            Button confirm = (Button) this.confirmButton;
                            FlagState confirmState = this.confirmFlag;
                            Button unbind = (Button) this.unbindButton;
                            ImageButton close = (ImageButton) this.closeButton;
                            Dialog dlg = (Dialog) this.dialog;
                            // Called with true while the request is being made; BindCodeCallback
                            // later gets the same flag, countdown and buttons, so the reply is
                            // handled on the same controls.
                            LobbyUtils.updateBindControls(flag, email, code, send, countdown, confirm, confirmState,
                                    unbind, close, dlg, true);
                            // The status view gets a fixed message once the controls are updated,
                            // just before the request is made.
                            status.setText("\u6b63\u5728\u53d1\u9001\u7ed1\u5b9a\u9a8c\u8bc1\u7801\u2026");
                            Splitter codeResult = this.codeResultRef;
                            // The code-result holder is emptied for each send, and the callback
                            // receives this same holder.
                            codeResult.value = null;
                            // The body carries only the normalized address; JSONObject.put
                            // declares a checked JSONException, which the catch below passes on.
                            JSONObject body = new JSONObject().put("email", normalized);
                            BindCodeCallback callback;
                            callback = new BindCodeCallback(dlg, status, codeResult, this.timerRef, normalized,
                                    countdown, flag, email, code, send, confirm, confirmState, unbind, close);
                            // The session token, endpoint path, body and callback go to
                            // EmailAuth.post; the returned PendingCall replaces whatever
                            // requestRef held before.
                            PendingCall call = ((EmailAuth) this.apiClient).post((String) this.sessionToken,
                                    "email/bind/code", body, callback);
                            this.requestRef.value = call;
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the caught throwable itself, so a JSONException or runtime error
            // leaves onClick unwrapped; the outer throw is never reached because sneakyThrow
            // always throws first.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
