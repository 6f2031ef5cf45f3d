/*
 * Walks a view tree to drive inset animations for views tagged with a WindowInsetsListener2, whose
 * listener holds that view's InsetsAnimationState. applyInsetsToTree hands each tagged state the
 * insets and records its on-screen top. updateTranslation translates each view by how far it has
 * since moved. dispatchAnimation forwards progress to the states, and resetTranslation clears the
 * offset. Except for applyInsetsToTree, these walks stop descending at the first tagged view on
 * each branch.
 */
package app.lobby;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.obnevio.chesslobby.online.R;

import java.util.List;

public final class WindowInsetsAnimationCallback extends AnimationStrategy {
    public static final PathInterpolator overshootInterpolator = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);
    public static final DefaultListener defaultListener = new DefaultListener();
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    public static void resetTranslation(View view) {
        InsetsAnimationState animationState = getAnimationState(view);
        if (animationState != null) {
            ((View) animationState.view).setTranslationY(0.0f);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                resetTranslation(viewGroup.getChildAt(i));
            }
        }
    }

    public static void applyInsetsToTree(View view, WindowInsets windowInsets, boolean locationRecorded) {
        InsetsAnimationState animationState = getAnimationState(view);
        if (animationState != null) {
            animationState.insets = windowInsets;
            // Only the highest tagged view on a branch records its start position; tagged
            // descendants receive the true flag and keep the insets without re-reading their
            // location.
            if (!locationRecorded) {
                View stateView = (View) animationState.view;
                int[] location = (int[]) animationState.location;
                stateView.getLocationOnScreen(location);
                animationState.startY = location[1];
                locationRecorded = true;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyInsetsToTree(viewGroup.getChildAt(i), windowInsets, locationRecorded);
            }
        }
    }

    public static void dispatchAnimation(View view, By insets, List list) {
        InsetsAnimationState animationState = getAnimationState(view);
        if (animationState != null) {
            animationState.dispatchProgress(insets, list);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                dispatchAnimation(viewGroup.getChildAt(i), insets, list);
            }
        }
    }

    public static void updateTranslation(View view, DataHolder dataHolder) {
        InsetsAnimationState animationState = getAnimationState(view);
        if (animationState != null) {
            View stateView = (View) animationState.view;
            int[] location = (int[]) animationState.location;
            stateView.getLocationOnScreen(location);
            int currentY = location[1];
            // Translation is the recorded start minus the current top: a view recorded at 800 that
            // now reports 500 gets 300, which draws it back at the recorded position.
            animationState.offsetY = animationState.startY - currentY;
            stateView.setTranslationY(animationState.offsetY);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                updateTranslation(viewGroup.getChildAt(i), dataHolder);
            }
        }
    }

    public static WindowInsets applyInsetsUnlessListener(View view, WindowInsets windowInsets) {
        // A view that carries the on-apply listener tag gets the insets back untouched, and its
        // onApplyWindowInsets is skipped.
        if (view.getTag(R.id.tag_on_apply_window_listener) != null) {
            return windowInsets;
        }
        return view.onApplyWindowInsets(windowInsets);
    }

    public static InsetsAnimationState getAnimationState(View view) {
        Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        // Any other tag value, or no tag, yields null, which the tree walks treat as an untagged
        // view whose children they visit.
        if (tag instanceof WindowInsetsListener2) {
            return ((WindowInsetsListener2) tag).listener;
        }
        return null;
    }

    public WindowInsetsAnimationCallback(int i, Interpolator interpolator, long durationMillis) {
        super(i, interpolator, durationMillis);
    }
}
