package app.lobby;

import android.content.Context;
import android.util.AttributeSet;

/** Layout params of a constraint layout child, with the flag that its baseline is wanted. */
public class ConstraintParams extends GuidelineParams {
    public boolean needsBaseline;

    public ConstraintParams(int width, int height) {
        super(width, height);
    }

    public ConstraintParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintParams(android.view.ViewGroup.LayoutParams source) {
        super(source);
    }
}
