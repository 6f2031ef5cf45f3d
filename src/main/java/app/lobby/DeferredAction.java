package app.lobby;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Runnable for one deferred view call. kind records which constructor was used, and style is the
 * int passed to that call.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final View view;
    public final Object target;
    public final int style;

    public DeferredAction(TextView textView, Typeface typeface, int style) {
        kind = 0;
        this.view = textView;
        this.target = typeface;
        this.style = style;
    }

    public DeferredAction(BottomSheetBehavior bottomSheetBehavior, View view, int style) {
        kind = 1;
        this.target = bottomSheetBehavior;
        this.view = view;
        this.style = style;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Applies the typeface with the given style to the text view.
            case 0:
                ((TextView) this.view).setTypeface((Typeface) this.target, this.style);
                break;
            // Passes the view and style to the bottom sheet behaviour's E with false.
            default:
                ((BottomSheetBehavior) this.target).E(this.view, this.style, false);
                break;
        }
    }
}
