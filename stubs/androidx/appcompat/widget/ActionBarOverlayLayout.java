// Stand-in for androidx.appcompat.widget.ActionBarOverlayLayout: the action bar view, its running
// show/hide animation and the listener that the app's ActionBarShowHideRunnable drives.
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class ActionBarOverlayLayout extends FrameLayout {
    public View mActionBarTop;
    public ViewPropertyAnimator mCurrentActionBarTopAnimator;
    public final AnimatorListenerAdapter mTopAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mCurrentActionBarTopAnimator = null;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            mCurrentActionBarTopAnimator = null;
        }
    };

    public ActionBarOverlayLayout(Context context) {
        this(context, null);
    }

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mActionBarTop = new View(context);
        addView(this.mActionBarTop);
    }

    /** Stops a show or hide animation still running on the action bar. */
    public void haltActionBarHideOffsetAnimations() {
        ViewPropertyAnimator animator = this.mCurrentActionBarTopAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }
}
