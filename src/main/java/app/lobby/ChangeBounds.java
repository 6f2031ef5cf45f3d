/*
 * Animates the scene root's direct children from where they stood at begin to where the next
 * layout puts them. begin snapshots each child's left and top; createAnimators then compares each
 * child with its snapshot and builds a translation animator for each one that moved.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Moves the children of the scene root from where they were when the transition began to where
 * the next layout puts them.
 */
public final class ChangeBounds extends TaskScheduler {
    public final HashMap<View, int[]> startBounds = new HashMap<>();

    @Override
    public void begin(ViewGroup sceneRoot, boolean start) {
        super.begin(sceneRoot, start);
        // Clearing first drops snapshots from an earlier transition, including children removed
        // since.
        startBounds.clear();
        for (int i = 0; i < sceneRoot.getChildCount(); i++) {
            View child = sceneRoot.getChildAt(i);
            startBounds.put(child, new int[]{child.getLeft(), child.getTop()});
        }
    }

    @Override
    public ArrayList<Animator> createAnimators(ViewGroup sceneRoot) {
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < sceneRoot.getChildCount(); i++) {
            View child = sceneRoot.getChildAt(i);
            int[] from = startBounds.get(child);
            // A child added after begin has no snapshot and is not animated.
            if (from == null) {
                continue;
            }
            // Offsets are old minus new, so the slide starts at the old spot. Left 100 before and
            // 40 after gives dx 60, so translation X runs from 60 to 0.
            int dx = from[0] - child.getLeft();
            int dy = from[1] - child.getTop();
            if (dx != 0 || dy != 0) {
                animators.add(ObjectAnimator.ofPropertyValuesHolder(child,
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_X, dx, 0f),
                        PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, dy, 0f)));
            }
        }
        return animators;
    }
}
