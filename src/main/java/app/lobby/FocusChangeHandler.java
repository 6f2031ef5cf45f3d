/*
 * One focus listener class serves five different views, with kind choosing the behaviour. target
 * is cast to the type that kind expects, so kind and target must be created as a matched pair or
 * the cast fails on the first focus change.
 */
package app.lobby;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
  public final int kind;
  public final Object target;

  public FocusChangeHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  public final void onFocusChange(View view, boolean hasFocus) {
    switch (this.kind) {
      case 0:
        ReportDialogView reportDialogView = (ReportDialogView) this.target;
        // The hint is blanked while the field has focus and the fixed text comes back when focus
        // leaves; gaining focus also posts a TaskDispatcher to the dialog view.
        reportDialogView.descriptionInput.setHint(hasFocus ? "" : "请简要描述您发现的问题（选填）");
        if (hasFocus) {
          reportDialogView.post(new TaskDispatcher(9, reportDialogView));
          return;
        }
        return;
      case 1:
        AnimationHost animationHost = (AnimationHost) this.target;
        animationHost.updateIcon(animationHost.shouldShowIcon());
        return;
      case 2:
        DropdownEndIconBehavior dropdownMenuEndIconDelegate =
            (DropdownEndIconBehavior) this.target;
        dropdownMenuEndIconDelegate.isEndIconChecked = hasFocus;
        dropdownMenuEndIconDelegate.refreshIconState();
        // Losing focus also closes the popup and clears clickHandled; gaining focus only updates
        // the checked state and the icon.
        if (!hasFocus) {
          dropdownMenuEndIconDelegate.setPopupShown(false);
          dropdownMenuEndIconDelegate.clickHandled = false;
          return;
        }
        return;
      case 3:
        ((NicknameEditView) this.target).inputWrapper.setActivated(hasFocus);
        return;
      // Every kind above 3 lands here: while focused the view gets a rounded foreground built from
      // 12.0f and the panel's accentColor, and losing focus removes it.
      default:
        view.setForeground(
            hasFocus
                ? ((CreateRoomPanel) this.target).roundedBackground(
                    12.0f, 0, ((CreateRoomPanel) this.target).accentColor)
                : null);
        return;
    }
  }
}
