/*
 * Runs a one-time setup step when a view is first attached to a window. It unregisters itself,
 * makes sure ViewFields is initialized, and then hands the view to
 * InsetsHelper.requestInsetsWhenAttached.
 */
package app.lobby;

import android.view.View;

import java.lang.reflect.Field;

public final class AttachListener implements View.OnAttachStateChangeListener {
    /**
     * 视图附加到窗口时的回调
     * 
     * @param v 附加到窗口的视图
     */
    @Override
    public final void onViewAttachedToWindow(final View v) {
        // Removing itself first means that each registration fires only once, even if the view is
        // attached again later.
        v.removeOnAttachStateChangeListener(this);
        // 读取静态字段，会触发 ViewFields 的类初始化
        final Field cachedField = ViewFields.cachedField;
        InsetsHelper.requestInsetsWhenAttached(v);
    }

    /**
     * 视图从窗口分离时的回调
     * 
     * @param v 从窗口分离的视图
     */
    @Override
    public final void onViewDetachedFromWindow(final View v) {
    }
}
