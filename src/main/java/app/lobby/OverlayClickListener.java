package app.lobby;

import android.view.View;

/** Closes the club lobby's card overlay: kind 0 a tap on the backdrop, kind 1 the close button. */
public final class OverlayClickListener implements View.OnClickListener {
    public final GameDialogs host;
    public final int kind;

    public OverlayClickListener(GameDialogs host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.host.clearOverlay(true);
    }
}
