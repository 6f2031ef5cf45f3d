package app.lobby;

import android.view.View;

/** The transition alpha of a view, through the platform's view helper. */
public final class ViewAlphaAccess {
    private ViewAlphaAccess() {
    }

    public static float getTransitionAlpha(View view) {
        return ViewUtils.IMPL.getTransitionAlpha(view);
    }

    public static void setTransitionAlpha(View view, float alpha) {
        ViewUtils.IMPL.setTransitionAlpha(view, alpha);
    }
}
