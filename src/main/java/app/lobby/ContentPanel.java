package app.lobby;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plain full-size layer that holds one screen's content (a game table, a dialog's card). It
 * swallows touches that no child takes, so nothing underneath reacts through it.
 */
public final class ContentPanel extends FrameLayout {
    public ContentPanel(Context context) {
        super(context);
        setClickable(true);
    }

    /** A panel inside host, on host's context. */
    public ContentPanel(View host) {
        this(host.getContext());
    }
}
