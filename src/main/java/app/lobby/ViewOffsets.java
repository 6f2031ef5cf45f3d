package app.lobby;

import android.view.View;

/** The z offset a parent adds to the shapes drawn inside it: its elevation. */
public final class ViewOffsets {
    private ViewOffsets() {
    }

    public static float getOffset(View view) {
        return view.getElevation();
    }
}
