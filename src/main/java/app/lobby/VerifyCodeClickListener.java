/*
 * Click handler for an email verification dialog, with two modes fixed by which constructor is
 * used. Mode 1 forwards the click, with every captured view and reference, to LoginView.onSubmit.
 * Mode 0 sends a code. It ignores the click while the busy flag is set, and it shows an error for
 * an invalid email. Otherwise it marks the dialog busy, shows a sending status, and starts a timed
 * send through the guest account manager.
 */
package app.lobby;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class VerifyCodeClickListener implements View.OnClickListener {
  public final Button verifyButton;

  public final TextView statusView;

  public final Splitter pendingRef;

  /**
   * Busy flag. While its value is true, send clicks in mode 0 return at once.
   */
  public final FlagState state;

  public final Button sendButton;

  public final Splitter timeoutRef;

  public final Splitter codeTaskRef;

  public final int mode;

  public final LoginView helper;

  public final Dialog dialog;

  public final EditText emailField;

  public final Splitter sendRef;

  public VerifyCodeClickListener(FlagState paramEmailDialog, LoginView paramLoginView, EditText paramEditText, Splitter paramSplitter1, Splitter paramSplitter2, Splitter paramSplitter3, TextView paramTextView, Splitter paramSplitter4, Button paramButton1, Button paramButton2, Dialog paramDialog) {
    // Only the parameter order sets this constructor apart from the mode 0 one, and that choice
    // fixes the mode.
    this.mode = 1;
    this.state = paramEmailDialog;
    this.helper = paramLoginView;
    this.emailField = paramEditText;
    this.pendingRef = paramSplitter1;
    this.codeTaskRef = paramSplitter2;
    this.timeoutRef = paramSplitter3;
    this.statusView = paramTextView;
    this.sendRef = paramSplitter4;
    this.sendButton = paramButton1;
    this.verifyButton = paramButton2;
    this.dialog = paramDialog;
  }

  public VerifyCodeClickListener(FlagState paramEmailDialog, EditText paramEditText, TextView paramTextView, Splitter paramSplitter1, LoginView paramLoginView, Splitter paramSplitter2, Button paramButton1, Button paramButton2, Dialog paramDialog, Splitter paramSplitter3, Splitter paramSplitter4) {
    this.mode = 0;
    this.state = paramEmailDialog;
    this.emailField = paramEditText;
    this.statusView = paramTextView;
    this.pendingRef = paramSplitter1;
    this.helper = paramLoginView;
    this.codeTaskRef = paramSplitter2;
    this.sendButton = paramButton1;
    this.verifyButton = paramButton2;
    this.dialog = paramDialog;
    this.timeoutRef = paramSplitter3;
    this.sendRef = paramSplitter4;
  }

  private final void onClick0(View paramView) {
    switch (this.mode) {
      default:
        LoginView.onSubmit(this.state, this.emailField, this.statusView, this.pendingRef, this.helper, this.codeTaskRef, this.sendButton, this.verifyButton, this.dialog, this.timeoutRef, this.sendRef);
        return;
      case 0:
        break;
    }
    if (this.state.value)
      return;
    if (!LoginView.isValidEmail(this.emailField)) {
      LoginView.showError(this.statusView, this.helper, "请输入正确的邮箱地址", this.emailField);
      return;
    }
    String str = LoginView.getTrimmedText(this.emailField);
    Splitter splitter = this.codeTaskRef;
    Button button1 = this.sendButton;
    Button button2 = this.verifyButton;
    // Busy is set before the request starts, so repeated taps are stopped by the flag check above.
    LoginView.setBusy(this.state, this.emailField, splitter, button1, button2, this.helper, true);
    this.statusView.setText("正在发送验证码…");
    GuestAccountManager guestAccountManager = this.helper.auth;
    Splitter splitter1 = this.pendingRef;
    FlagState emailDialog = this.state;
    Dialog dialog = this.dialog;
    EditText editText = this.emailField;
    VerifyCodeSendCallback verifyCodeSendCallback = new VerifyCodeSendCallback(this.helper, dialog, splitter1, emailDialog, editText, this.codeTaskRef, this.sendButton, this.verifyButton, this.timeoutRef, this.sendRef, str, this.statusView);
    GameUtils.checkParameterNotNull(str, "email");
    // Starts the send with a 30000 ms limit. The returned handle is stored in pendingRef.pattern,
    // and the callback also receives pendingRef.
    splitter1.pattern = guestAccountManager.callWithTimeout(verifyCodeSendCallback, 30000L, new CallbackSwitch(guestAccountManager, str, 0));
  }

  @Override
  public final void onClick(View paramView) {
    onClick0(paramView);
  }
}
