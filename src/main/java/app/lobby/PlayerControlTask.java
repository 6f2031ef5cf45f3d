/*
 * Replay controls on a ReplayTableView chosen by kind: step rounds, cycle speed, toggle options or
 * playback, and forward to the listener. getValue always returns UnitObject.INSTANCE.
 */
package app.lobby;

import java.util.List;

public final class PlayerControlTask implements ValueProvider {
    public final int kind;
    public final ReplayTableView state;

    public PlayerControlTask(ReplayTableView replayTableView, int i) {
        this.kind = i;
        this.state = replayTableView;
    }

    @Override
    public final Object getValue() {
        switch (kind) {
            case 0:
                ReplayTableView replayTableView = this.state;
                int count = replayTableView.replay.roundCount;
                int i = replayTableView.roundIndex - 1;
                // Only indices in [0, roundCount) are accepted, so stepping back from round 0 or
                // forward from the last round does nothing.
                if (i >= 0 && i < count) {
                    replayTableView.roundIndex = i;
                    replayTableView.resetAndLoad();
                    break;
                }
                break;
            case 1:
                ReplayTableView replayTableView2 = this.state;
                int count2 = replayTableView2.replay.roundCount;
                int i2 = replayTableView2.roundIndex + 1;
                if (i2 >= 0 && i2 < count2) {
                    replayTableView2.roundIndex = i2;
                    replayTableView2.resetAndLoad();
                    break;
                }
                break;
            case 2:
                List listOf = CollectionUtilsKt.listOf(new Double[]{Double.valueOf(0.5d), Double.valueOf(1.0d), Double.valueOf(2.0d), Double.valueOf(4.0d)});
                ReplayTableView replayTableView3 = this.state;
                // Speed moves to the next list entry, wrapping 4.0 back to 0.5. Double.equals
                // needs an exact match, and a speed not in the list gives indexOf -1, which lands
                // on 0.5.
                replayTableView3.playbackSpeed = ((Number) listOf.get((listOf.indexOf(Double.valueOf(replayTableView3.playbackSpeed)) + 1) % listOf.size())).doubleValue();
                // lastTick is zeroed before refreshRound and updateControls run.
                replayTableView3.lastTick = 0;
                replayTableView3.refreshRound();
                replayTableView3.updateControls();
                break;
            case 3:
                ReplayTableView replayTableView4 = this.state;
                replayTableView4.optionsExpanded = !replayTableView4.optionsExpanded;
                replayTableView4.updateControls();
                break;
            case 4:
                ReplayTableView replayTableView5 = this.state;
                // Playback is stopped before the listener runs; kind 5 calls the listener without
                // stopping.
                replayTableView5.playing = false;
                replayTableView5.listener.perform();
                break;
            case 5:
                this.state.listener.perform();
                break;
            case 6:
                this.state.checkReportKey();
                break;
            default:
                // Any kind outside 0 to 6 toggles playback.
                ReplayTableView.togglePlayback(this.state);
                break;
        }
        return UnitObject.INSTANCE;
    }
}
