package app.lobby;

import android.view.View;

/**
 * Click on a volume row's icon (kind 1): toggles the channel's mute. Unmuting a channel whose
 * level is 0 brings it back to half, so it is audible again. The new state goes to the game.
 */
public final class ClickListener implements View.OnClickListener {
    public final VolumeSliderView row;
    public final QuickSettingsView panel;
    public final int kind;

    public ClickListener(VolumeSliderView row, QuickSettingsView panel, int kind) {
        this.row = row;
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        QuickAudioChannel volume = this.row.volume;
        boolean muted = volume.muted || volume.level == 0.0f;
        volume.muted = !muted;
        if (muted && volume.level == 0.0f) {
            volume.level = 0.5f;
        }
        this.panel.roomModel.notifyChanged(this.panel.roomState);
        this.row.refreshVolume(true);
    }
}
