/*
 * CoordinatorLayout behavior that lays a child out through layoutChild, then uses a lazily created
 * OffsetHelper. The helper records the child's top and left and shifts the child back to that
 * recorded position.
 */
package app.lobby;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.reflect.Field;

public abstract class ViewOffsetBehavior extends Behavior {

  /**
   * Created on the first layout and bound to that child view; later layouts reuse it.
   */
  public OffsetHelper offsetHelper;

  // 子view準備onLayout
  @Override
  public boolean onLayoutChild(CoordinatorLayout layout, View view, int dir) {
    // We first let the top-level CoordinatorLayout to layout the view
    this.layoutChild(layout, view, dir);

    // Now let the helper initialize itself
    if(this.offsetHelper == null) {
      offsetHelper = new OffsetHelper(view);
    }

    // 記錄目前的layout位置
    OffsetHelper helper = offsetHelper;
    View helperView = (View) helper.view;
    helper.layoutTop = helperView.getTop();
    helper.layoutLeft = helperView.getLeft();

    // layoutTop was just read from the same view, so the offsets below come out as zero; for
    // example, top 120 and layoutTop 120 give offsetTopAndBottom(0).
    OffsetHelper h = offsetHelper;
    View mView = (View) h.view;
    // 獲得view相對parent的位置
    int top = mView.getTop();

    // 相對的top
    int topOffset = top - h.layoutTop;
    Field cachedField = ReflectionCache.cachedField;

    // 設置top的偏移
    mView.offsetTopAndBottom(0-topOffset);

    // 相對位置左邊的偏移
    mView.offsetLeftAndRight(0 - (mView.getLeft() - h.layoutLeft));
    // Returning true tells CoordinatorLayout the child is already laid out, so it skips its
    // default layout for this view.
    return true;
  }

  /**
   * Subclasses can override this to change how the child is placed before its position is
   * recorded.
   */
  public void layoutChild(CoordinatorLayout layout, View view, int dir) {
    layout.onLayoutChild(view, dir);
  }
}
