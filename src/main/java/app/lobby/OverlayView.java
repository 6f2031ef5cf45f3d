package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A view laid over the board (an effect, a prompt); touch routing skips overlays so they never
 * catch their own taps.
 */
public class OverlayView extends FrameLayout {
    public OverlayView(Context context) {
        super(context);
    }
}
