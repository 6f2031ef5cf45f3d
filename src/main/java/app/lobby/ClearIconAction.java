/*
 * On release, kind 0 drops the owner's pending clear and removes the icon button's long-click
 * listener and clickable state. Every other kind does nothing.
 */
package app.lobby;

import com.google.android.material.internal.CheckableImageButton;

/**
 * ClearIconAction：释放时清除图标按钮的长按监听及相关状态（仅 kind 为 0 时）。
 */
public final class ClearIconAction extends AnimatedRow {
  public final int kind;

  public ClearIconAction(SearchOwner owner, int kind) {
    super(owner);
    this.kind = kind;
  }

  @Override public void release() {
    switch (kind) {
      case 0: {
        owner.pendingClear = null;
        final CheckableImageButton button = owner.iconButton;
        button.setOnLongClickListener(null);
        AppUtils.updateClickable(button, null);
        return;
      }
      default:
        return;
    }
  }
}
