package app.lobby;

import android.view.View;

/**
 * Remembers where a view was laid out, so an offset behaviour can move it from there.
 */
public final class OffsetHelper {
    public final Object view;
    public int layoutTop;
    public int layoutLeft;

    public OffsetHelper(View view) {
        this.view = view;
    }
}
