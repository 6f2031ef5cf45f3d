package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that animates by asking for a redraw on each animation frame; ViewInvalidator's kind 0
 * holds one weakly and posts that redraw only while the view is shown.
 */
public abstract class AnimatedView extends View {
    public AnimatedView(Context context) {
        super(context);
    }

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
