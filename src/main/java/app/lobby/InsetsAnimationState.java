package app.lobby;

import android.view.View;

import java.util.List;

/**
 * The view an insets animation moves: where it stood when the insets changed (startY), how far
 * the new layout moved it (offsetY), and the insets last applied.
 */
public class InsetsAnimationState {
    public Object view;
    public Object location = new int[2];
    public Object insets;
    public int startY;
    public int offsetY;

    public InsetsAnimationState(View view) {
        this.view = view;
    }

    /** Moves the view back toward its new place as the first animation progresses. */
    public void dispatchProgress(By insets, List animations) {
        if (animations == null || animations.isEmpty()) {
            return;
        }
        AnimationHolder holder = (AnimationHolder) animations.get(0);
        float fraction = holder.impl.getInterpolatedFraction();
        ((View) view).setTranslationY(offsetY * (1f - fraction));
    }
}
