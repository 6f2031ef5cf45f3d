package app.lobby;

import android.view.View;

/**
 * A tap on a sidebar entry of the settings: its category becomes the shown one.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsView settings;
    public final SettingsCategory category;
    public final int kind;

    public SettingsClickListener(SettingsView settings, SettingsCategory category, int kind) {
        this.settings = settings;
        this.category = category;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.settings.currentTab != this.category) {
            this.settings.currentTab = this.category;
            this.settings.rebuild();
        }
    }
}
