/*
 * Supplies view outlines in two ways. Kind 0 gives a rounded rectangle covering the view, with a
 * corner radius of 22 times the ReportDialogView's scale. Any other kind uses the Chip's drawable
 * outline, or an invisible outline when there is none.
 */
package app.lobby;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class RoundOutlineProvider extends ViewOutlineProvider {

    public final int kind;

    public final View target;

    public RoundOutlineProvider(View view, int i) {
        this.kind = i;
        this.target = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int i = this.kind;
        View view2 = this.target;
        switch (i) {
            case 0:
                ContentUtil.checkParameterNotNull(view, "view");
                ContentUtil.checkParameterNotNull(outline, "outline");
                // The radius grows with scale: a scale of 2 gives a 44-pixel corner radius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), ((ReportDialogView) view2).scale * 22.0f);
                return;
            default:
                // For this kind, target must be a Chip.
                ChipShapeDrawable drawable = ((Chip) view2).e;
                if (drawable != null) {
                    drawable.getOutline(outline);
                    return;
                } else {
                    // No shape drawable: make the outline invisible.
                    outline.setAlpha(0.0f);
                    return;
                }
        }
    }
}
