/*
 * A FrameLayout that adds nothing beyond the context-only constructor.
 */
package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

public final class PlaceholderFrameLayout extends FrameLayout {
    public PlaceholderFrameLayout(Context context) {
        super(context);
    }
}
