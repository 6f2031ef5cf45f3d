package app.lobby;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The account panel with its two modes, sign in and register. The mode switch (see
 * EmailBindClickListener variants 0 and 1) clears the input and pending state, then applyMode
 * relabels the panel for the chosen mode.
 */
public final class AccountPanel extends FrameLayout {
    public EditText input;

    public AccountPanel(Context context) {
        super(context);
    }

    /** Drops what was typed and any error, so nothing typed for one mode carries to the other. */
    public final void clearInputState() {
        if (input != null) {
            input.setText("");
            input.setError(null);
        }
        clearFocus();
    }

    /**
     * Shows the panel in register mode (registering) or sign-in mode: flag holds the mode,
     * pending requests and their results are forgotten, and the texts follow the mode.
     */
    public static void applyMode(FlagState flag, AccountPanel panel, SymbolTextView titleView, SymbolTextView subtitleView,
                                 SymbolTextView switchView, EditText inputField, SymbolTextView errorView,
                                 Splitter loginRef, Splitter registerRef, SymbolTextView submitView, Splitter timerRef,
                                 AccountBadge badge, SymbolTextView footerView, FrameLayout container, Splitter userRef,
                                 Splitter tokenRef, FlagState busyFlag, Splitter callbackRef, boolean registering) {
        flag.value = registering;
        panel.input = inputField;
        cancel(loginRef);
        cancel(registerRef);
        cancel(timerRef);
        cancel(callbackRef);
        userRef.value = null;
        tokenRef.value = null;
        busyFlag.value = false;
        titleView.setText(registering ? "注册账号" : "登录账号");
        subtitleView.setText(registering ? "填写邮箱完成注册" : "使用已绑定的邮箱登录");
        switchView.setText(registering ? "已有账号？去登录" : "没有账号？去注册");
        submitView.setText(registering ? "注册" : "登录");
        submitView.setEnabled(true);
        errorView.setText("");
        errorView.setVisibility(View.GONE);
        footerView.setVisibility(registering ? View.VISIBLE : View.GONE);
        inputField.setHint(registering ? "请输入注册邮箱" : "请输入邮箱地址");
        badge.setRegistering(registering);
        container.requestLayout();
    }

    private static void cancel(Splitter ref) {
        Object pending = ref.value;
        if (pending instanceof Cancellable) {
            ((Cancellable) pending).cancel();
        }
        ref.value = null;
    }
}
