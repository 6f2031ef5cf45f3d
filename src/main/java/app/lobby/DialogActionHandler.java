/*
 * Carries out one of five profile-view actions chosen by the integer code given at construction,
 * and returns the shared unit object in every case. Codes 1 and 3 send events to the view's
 * listener. Code 2 starts an image share, guarded by an in-progress flag and a package lookup.
 * Code 4 opens a nickname editor overlay only if none is open, and any other code dismisses the
 * input.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;

public final class DialogActionHandler implements ValueProvider {
    /**
     * Codes outside 0–4 fall through to the default branch.
     */
    public final int action;
    public final ProfileView view;

    public DialogActionHandler(ProfileView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final Object getValue() {
        UnitObject unitObject = UnitObject.INSTANCE;
        ProfileView view = this.view;
        switch (this.action) {
            case 0:
                view.refreshIdentity();
                return unitObject;
            case 1:
                view.listener.transform(new ActionEvent(NoAction.INSTANCE));
                return unitObject;
            case 2:
                // resetPending marks a share in progress, so a second tap shows a toast instead of
                // starting another share.
                if (view.resetPending) {
                    view.showToast("微信分享正在进行");
                } else {
                    // Look up the WeChat package to see whether it is installed.
                    Object packageInfo;
                    try {
                        packageInfo = view.getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    } catch (Throwable e) {
                        // Any failure from the lookup is wrapped into a failure result, so the
                        // instanceof check below covers the uninstalled case.
                        packageInfo = ResultSupport.failureOf(e);
                    }

                    if (packageInfo instanceof FailureResult) {
                        view.showToast("请先安装微信");
                    } else {
                        // The flag is set before the share starts. The returned handle is stored
                        // only if the flag is still set once the call returns.
                        view.resetPending = true;
                        Context context = view.getContext();
                        Bitmap bitmap = (Bitmap) view.loader.getValue();
                        LambdaAdapter callback = new LambdaAdapter(13, view);
                        Cancellable share = WechatShare.shareImageSummary(context, bitmap, callback);
                        if (view.resetPending) {
                            view.animator = share;
                        }
                    }
                }
                return unitObject;
            case 3:
                view.listener.transform(EventConstants.INSTANCE);
                return unitObject;
            case 4:
                // The null check stops a second editor from being stacked on top of the first.
                if (view.activeInput == null) {
                    NicknameEditView nicknameInput = new NicknameEditView(view);
                    view.activeInput = nicknameInput;
                    FrameLayout overlay = view.contentLayer;
                    // Hiding the content layer and blocking its accessibility and focus leaves
                    // only the editor reachable.
                    overlay.setVisibility(4);
                    view.setBackgroundColor(Color.argb(166, 31, 51, 64));
                    overlay.setImportantForAccessibility(4);
                    overlay.setDescendantFocusability(393216);
                    view.addView(nicknameInput, new FrameLayout.LayoutParams(-1, -1));
                    Compat.setPaneTitle(nicknameInput, "修改昵称");
                    EditText input = nicknameInput.nameInput;
                    input.requestFocus();
                    // Moves the cursor to the end of the existing text.
                    input.setSelection(input.length());
                    input.post(new TaskRunner(view, nicknameInput, 11));
                }
                return unitObject;
            default:
                view.dismissInput();
                return unitObject;
        }
    }
}
