/*
 * Click listener that runs one action per type, set at construction, on a target whose class that
 * type implies. Types 0 through 15 each cast the target to one class, and any higher type treats
 * it as a QuickSettingsView. Several branches only invoke a callback or provider held by the
 * target. Others guard against repeated clicks with a flag kept on the target. The one-argument
 * constructor fixes type 10, so a click simply calls the provider's getValue.
 */
package app.lobby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.NetworkRestartActivity;

public final class ClickAction2 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickAction2(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Shortcut for wrapping any ValueProvider; it is the same as type 10.
     */
    public ClickAction2(ValueProvider valueProvider) {
        this.type = 10;
        this.target = valueProvider;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int value;
        switch (this.type) {
            case 0:
                NetworkErrorBanner networkErrorView = (NetworkErrorBanner) this.target;
                // removed also works as an in-progress flag, so a second click while the restart
                // is being launched does nothing.
                if (!networkErrorView.removed) {
                    // Prefers the last recorded Activity and falls back to the one behind the
                    // banner host's context. With neither, the click is dropped and the banner
                    // stays clickable.
                    Activity activity = (Activity) WeakContextHolder.lastContext.get();
                    if (activity == null) {
                        Context context2 = networkErrorView.host.getContext();
                        activity = AppHelper.findActivity(context2);
                        if (activity == null) {
                            return;
                        }
                    }
                    networkErrorView.removed = true;
                    View view2 = networkErrorView.card;
                    view2.setEnabled(false);
                    TextView textView = networkErrorView.messageView;
                    textView.setText("正在重启APP并重连…");
                    try {
                        // Starts the restart screen and passes this process's id as the sourcePid
                        // extra.
                        activity.startActivity(new Intent(activity, (Class<?>) NetworkRestartActivity.class).putExtra("sourcePid", android.os.Process.myPid()).addFlags(268435456));
                        return;
                    } catch (Exception e) {
                        // If launching throws, the banner goes back to its enabled error state
                        // with the retry prompt, so the user can click again.
                        networkErrorView.removed = false;
                        view2.setEnabled(true);
                        textView.setText("网络异常，点击重启APP重连");
                        return;
                    }
                }
                return;
            case 1:
                ResultDialog resultDialog = (ResultDialog) this.target;
                // dismissed makes dismiss-and-callback run only once, even if more clicks arrive
                // before the dialog is gone.
                if (!resultDialog.dismissed) {
                    resultDialog.dismissed = true;
                    resultDialog.dismiss();
                    resultDialog.callback.getValue();
                    return;
                }
                return;
            case 2:
                AnimationHost gameResultReportBar = (AnimationHost) this.target;
                EditText editText = gameResultReportBar.input;
                // Clears the input's text in place, then refresh lets the bar react to the empty
                // field; with no input view the click is ignored.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    gameResultReportBar.refresh();
                    return;
                }
                return;
            case 3:
                ((CardLedgerView) this.target).api.getValue();
                return;
            case 4:
                View v = view;
                // Disabled views are ignored; otherwise sound settings are prepared with the
                // view's context before the wrapped listener runs.
                if (v.isEnabled()) {
                    Context context3 = v.getContext();
                    SoundSettings.prepare(context3);
                    ((View.OnClickListener) this.target).onClick(v);
                    return;
                }
                return;
            case 5:
                SwitchView switchView = (SwitchView) this.target;
                switchView.setChecked(!switchView.checked);
                return;
            case 6:
                ((DropdownEndIconBehavior) this.target).showHideDropdown();
                return;
            case 7:
                NicknameEditView userNameEditor = (NicknameEditView) this.target;
                // Acts only when not already editing: focuses the name field, puts the caret at
                // its end, and posts a TaskRunner of type 11 to run after that.
                if (!userNameEditor.editing) {
                    EditText editText2 = userNameEditor.nameInput;
                    editText2.requestFocus();
                    editText2.setSelection(editText2.length());
                    editText2.post(new TaskRunner(userNameEditor.host, userNameEditor, 11));
                    return;
                }
                return;
            case 8:
                ((VideoView) this.target).start();
                return;
            case 9:
                ((FishWalletView) this.target).updateCallback.getValue();
                return;
            case 10:
                int i = MainActivity.stateFlag;
                ((ValueProvider) this.target).getValue();
                return;
            case 11:
                ((MatchBoardView) this.target).state.getValue();
                return;
            case 12:
                ((MatchLobbyView) this.target).stop();
                return;
            case 13:
                PasswordToggleDelegate endIconDelegate = (PasswordToggleDelegate) this.target;
                TextView textView2 = endIconDelegate.editText;
                if (textView2 != null) {
                    // The selection end is saved before the transformation method is swapped and
                    // restored afterwards, so the caret stays where it was; -1, meaning no
                    // selection, is not restored.
                    value = textView2.getSelectionEnd();
                    // Toggles masking: a password transformation is removed, and anything else is
                    // replaced by one.
                    if (endIconDelegate.editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        endIconDelegate.editText.setTransformationMethod(null);
                    } else {
                        endIconDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (value >= 0) {
                        endIconDelegate.editText.setSelection(value);
                    }
                    endIconDelegate.refresh();
                    return;
                }
                return;
            case 14:
                ((HomeNavigationAction) this.target).getValue();
                return;
            case 15:
                ((ProfileCard) this.target).onCloseListener.getValue();
                return;
            // Every type above 15 lands here.
            default:
                ((QuickSettingsView) this.target).onClose.getValue();
                return;
        }
    }
}
