/*
 * Routes seek-bar callbacks to one of three controls selected by mode: 0 scrubs a replay's
 * playback position, 1 sets an audio level, and any other value sets a card scale shown as a
 * percentage. layout and view are cast to different classes in each mode, so the constructor
 * arguments must match the mode. Progress changes act only when the callback's boolean is true,
 * which SeekBar sets for user-driven moves.
 */
package app.lobby;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.lobby.bg;
import app.lobby.cg;

public final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final FrameLayout layout;
    public final View view;

    public SeekListener(final FrameLayout layout, final View view, final int mode) {
        this.mode = mode;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void onProgressChanged(final SeekBar bar, final int n, final boolean b) {
        int mProgress;
        StringBuilder sb;
        switch (mode) {
            case 0: {
                if (b) {
                    final GameBoardState playback = (GameBoardState) this.layout;
                    final double startOffset = playback.startOffset;
                    final ReplayRound round = ReplayTableView.roundOf((ReplayTableView) playback);
                    // The product is computed in double before the division, so progress scales
                    // linearly over 0–10000. For example, a start of 2.0, an end of 12.0 and
                    // progress 2500 give 10 × 2500 / 10000 + 2 = 4.5. With no round, the end falls
                    // back to the start and the position stays at the start.
                    playback.playbackPosition = ((round != null ? round.getEndTime() : playback.startOffset) - playback.startOffset) * n / 10000 + startOffset;
                    playback.refreshRound();
                }
                return;
            }
            case 1: {
                cg.o(bar, "bar");
                if (b) {
                    final VolumeSliderView slider = (VolumeSliderView) this.layout;
                    final QuickAudioChannel volume = slider.volume;
                    volume.level = bg.C(n / 100.0f, 0.0f, 1.0f);
                    // muted is derived from the stored level and is true exactly when that level
                    // is 0.0.
                    volume.muted = (volume.level == 0.0f);
                    // In this mode view is the settings screen, whose roomModel is notified even
                    // though the channel lives on the slider.
                    final QuickSettingsView settings = (QuickSettingsView) this.view;
                    settings.roomModel.notifyChanged(settings.roomState);
                    slider.refreshVolume(false);
                }
                return;
            }
            default: {
                cg.o(bar, "bar");
                if (b) {
                    final QuickSettingsView settings = (QuickSettingsView) this.layout;
                    final QuickSettingsState roomState = settings.roomState;
                    // Progress maps onto scale as n / 100 + 0.85, so progress 15 gives 1.0 and
                    // progress 0 gives 0.85.
                    roomState.cardScale = n / 100.0f + 0.85f;
                    settings.roomModel.notifyChanged(roomState);
                    sb = new StringBuilder();
                    // Rounding rather than truncating keeps a float such as 0.85f × 100, which may
                    // land just under 85, showing as 85%.
                    mProgress = LobbyUtils.roundToIntFloat(settings.roomState.cardScale * 100);
                    sb.append(mProgress);
                    sb.append('%');
                    ((TextView) this.view).setText(sb.toString());
                }
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar bar) {
        switch (mode) {
            case 0: {
                final GameBoardState playback = (GameBoardState) this.layout;
                // Setting seeking and cancelling any pending autoHide post on the bar keeps the
                // controls visible for the whole drag.
                playback.seeking = true;
                ((SeekBar) this.view).removeCallbacks(playback.autoHide);
                playback.refreshRound();
                return;
            }
            case 1: {
                cg.o(bar, "bar");
                return;
            }
            default: {
                cg.o(bar, "bar");
                return;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar bar) {
        switch (mode) {
            case 0: {
                final GameBoardState playback = (GameBoardState) this.layout;
                playback.seeking = false;
                // last is reset to 0 before updateControls, which runs ahead of the final
                // refreshRound.
                playback.last = 0L;
                playback.updateControls();
                playback.refreshRound();
                return;
            }
            case 1: {
                cg.o(bar, "bar");
                ((VolumeSliderView) this.layout).refreshVolume(true);
                return;
            }
            default: {
                cg.o(bar, "bar");
                return;
            }
        }
    }
}
