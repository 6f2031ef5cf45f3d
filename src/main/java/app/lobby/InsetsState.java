package app.lobby;

import android.view.View;
import android.view.WindowInsets;

/** The one concrete form of the window insets (see By). */
public final class InsetsState extends WindowInsetsCompat {
    public InsetsState(WindowInsets insets) {
        super(insets);
    }

    /** Wraps platform insets; with a view, the impl keeps its root view. */
    public static InsetsState create(View view, WindowInsets insets) {
        InsetsState state = new InsetsState(insets == null ? WindowInsets.CONSUMED : insets);
        if (view != null && view.isAttachedToWindow()) {
            state.impl.setRootView(view.getRootView());
        }
        return state;
    }

    /** The insets reduced by the given amounts on each side, never below 0. */
    public static InsetsCompat2 insetInsets(InsetsCompat2 insets, int left, int top, int right, int bottom) {
        int newLeft = Math.max(0, insets.left - left);
        int newTop = Math.max(0, insets.top - top);
        int newRight = Math.max(0, insets.right - right);
        int newBottom = Math.max(0, insets.bottom - bottom);
        if (newLeft == insets.left && newTop == insets.top && newRight == insets.right && newBottom == insets.bottom) {
            return insets;
        }
        return InsetsCompat2.of(newLeft, newTop, newRight, newBottom);
    }
}
