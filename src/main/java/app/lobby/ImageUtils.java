package app.lobby;

import android.app.Activity;
import android.graphics.Path;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;

/** View and text helpers that need a newer API level; callers check the level first. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** A path of one straight segment. */
    public static Path linePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /** The settings panel draws its own focus state, so the default focus highlight is turned off (API 26). */
    public static void prepare(View view) {
        view.setDefaultFocusHighlightEnabled(false);
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params buildParams(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }

    /** Lets the match board draw under a display cutout on the short edges (API 28). */
    public static void applyCutoutMode(View view) {
        if (Build.VERSION.SDK_INT < 28 || !(view.getContext() instanceof Activity)) return;
        WindowManager.LayoutParams attributes = ((Activity) view.getContext()).getWindow().getAttributes();
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        ((Activity) view.getContext()).getWindow().setAttributes(attributes);
    }

    /** The result card is read as one unit by screen readers (API 28). */
    public static void markScreenReaderFocusable(View view) {
        view.setScreenReaderFocusable(true);
    }
}
