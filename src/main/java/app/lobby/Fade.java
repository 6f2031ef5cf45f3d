/*
 * Builds one alpha animator for each visible child of the scene root. Mode picks the curve: IN
 * rises from 0 to the child's current alpha, and any other mode dips from that alpha to 0 and
 * back.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Fades the visible children of the scene root in (mode 1) or out (mode 2). */
public final class Fade extends TaskScheduler {
    public static final int IN = 1;
    public static final int OUT = 2;
    public final int mode;

    public Fade(int mode) {
        this.mode = mode;
    }

    @Override
    public ArrayList<Animator> createAnimators(ViewGroup sceneRoot) {
        ArrayList<Animator> animators = new ArrayList<>();
        for (int i = 0; i < sceneRoot.getChildCount(); i++) {
            View child = sceneRoot.getChildAt(i);
            // Hidden and gone children get no animator, so the list can be shorter than the child
            // count.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // The current alpha is the end point, so a child at 0.5 animates from 0 to 0.5 when
            // fading in.
            float to = child.getAlpha();
            animators.add(mode == IN
                    ? ObjectAnimator.ofFloat(child, View.ALPHA, 0f, to)
                    : ObjectAnimator.ofFloat(child, View.ALPHA, to, 0f, to));
        }
        return animators;
    }
}
