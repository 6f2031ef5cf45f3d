/*
 * Outline provider that clips a view to its full current bounds with rounded corners. Both shape
 * branches produce the same outline.
 */
package app.lobby;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final int shape;

    public RoundedOutlineProvider(int i) {
        this.shape = i;
    }

    public final void getOutline(View view, Outline outline) {
        switch (this.shape) {
            case 0:
                GameUtils.checkParameterNotNull(view, "v");
                GameUtils.checkParameterNotNull(outline, "o");
                // The radius 8.0 is in pixels, not dp. Width and height are read at each outline
                // request, so the outline follows the view's current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8.0f);
                return;
            default:
                GameUtils.checkParameterNotNull(view, "v");
                GameUtils.checkParameterNotNull(outline, "o");
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 8.0f);
                return;
        }
    }
}
