/*
 * Gathers single-call helpers over newer View, Window and Typeface methods: cutout layout mode,
 * accessibility flags and pane titles, safe-inset reads and weighted typefaces.
 */
package app.lobby;

import android.graphics.Typeface;
import android.view.DisplayCutout;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class UiCompat {
    public static final void enableCutoutMode(WindowManager.LayoutParams layoutParams) {
        // Mode 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which lets the window extend into
        // cutout areas on the short edges of the screen.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static final void makeScreenReaderFocusable(FrameLayout frameLayout) {
        frameLayout.setScreenReaderFocusable(true);
    }

    public static final void readBottomInset(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }

    public static final void readLeftInset(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetLeft();
    }

    public static final void readTopInset(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetTop();
    }

    public static final Typeface semiBold(Typeface typeface) {
        // Weight 600 is semi-bold on the 1 to 1000 scale that Typeface.create accepts, with italic
        // turned off.
        return Typeface.create(typeface, 600, false);
    }

    public static final void setConfirmPaneTitle(ConfirmDialogView confirmDialogView) {
        // Pane titles are fixed strings that accessibility services announce when the pane appears
        // or changes.
        confirmDialogView.setAccessibilityPaneTitle("\u786e\u8ba4\u5f03\u80e1");
    }

    public static final void setHeading(TextView textView) {
        textView.setAccessibilityHeading(true);
    }

    public static final void setIncomePaneTitle(FrameLayout frameLayout) {
        frameLayout.setAccessibilityPaneTitle("\u6536\u76ca\u660e\u7ec6");
    }

    public static final void setReportPaneTitle(ReportDialogView reportDialogView) {
        reportDialogView.setAccessibilityPaneTitle("\u724c\u5c40\u4e3e\u62a5");
    }

    /**
     * Same as semiBold but with a caller-chosen weight; TypefaceCompat adds the italic choice.
     */
    public static final Typeface withWeight(Typeface typeface, int weight) {
        return Typeface.create(typeface, weight, false);
    }
}
