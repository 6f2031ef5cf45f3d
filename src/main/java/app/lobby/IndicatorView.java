package app.lobby;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the text-field captions (error, helper, prefix). Its baseline calls come
 * through a binding (SliderBinding) and go to the plain TextView ones.
 */
public class IndicatorView extends TextView {
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the distance from the top to the first baseline. */
    public static void notifyModeSelected(IndicatorView host, int height) {
        host.setFirstBaselineToTopHeight(height);
    }

    /** Sets the distance from the last baseline to the bottom. */
    public static void notifyModeRemoved(IndicatorView host, int height) {
        host.setLastBaselineToBottomHeight(height);
    }
}
