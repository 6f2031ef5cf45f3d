package app.lobby;

import android.view.View;

/** The animation state a view's insets listener keeps for it. */
public class AnimationState extends InsetsAnimationState {
    public AnimationState(View view) {
        super(view);
    }
}
