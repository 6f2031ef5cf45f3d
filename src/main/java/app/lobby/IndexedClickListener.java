package app.lobby;

import android.view.View;

/**
 * A tap on one of several same-kind choices. Kind 1: a table skin of the settings; the choice is
 * stored ("lobby_skin_v2") and the page redrawn.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final int kind;
    public final SettingsView settings;

    public IndexedClickListener(int index, int kind, SettingsView settings) {
        this.index = index;
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        this.settings.prefs.edit().putInt("lobby_skin_v2", this.index).apply();
        this.settings.rebuild();
    }
}
