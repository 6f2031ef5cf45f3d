package app.lobby;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * The hero banner laid over the club lobby for a scene change. Each time it is shown again its
 * generation goes up, so the end of an older animation (AnimationEndListener mode 0) can tell it
 * is stale; dismiss takes the banner off the screen.
 */
public final class FanHeroContainer extends FrameLayout {
    public int generation;

    public FanHeroContainer(Context context) {
        super(context);
    }

    public final void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
