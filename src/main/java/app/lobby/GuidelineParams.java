package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Layout params of a constraint layout child; a guideline reads its begin, end and percent. */
public class GuidelineParams extends FrameLayout.LayoutParams {
    public int guideBegin = -1;
    public int guideEnd = -1;
    public float guidePercent = -1f;

    public GuidelineParams(int width, int height) {
        super(width, height);
    }

    public GuidelineParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuidelineParams(android.view.ViewGroup.LayoutParams source) {
        super(source);
    }
}
