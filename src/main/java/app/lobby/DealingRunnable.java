/*
 * Moves a GameTableView through the start of a hand, picked by kind: kind 0 turns OPPONENT_READY
 * into DEALING, and any other kind turns DEALING into PLAYING. Each branch does nothing if the
 * table is destroyed or not in the phase it expects, so a runnable that fires after the table has
 * moved on changes nothing. The dealing branch freezes the host with save() and schedules two
 * delayed tasks on the view. The playing branch calls resume() on the same host.
 */
package app.lobby;

import android.os.SystemClock;

public final class DealingRunnable implements Runnable {
    public final int kind;
    public final GameTableView table;
    public final FastBattleCheckpointHost host;

    public DealingRunnable(GameTableView gameTableView, FastBattleCheckpointHost host, int kind) {
        this.kind = kind;
        this.table = gameTableView;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                GameTableView gameTableView = this.table;
                if (!gameTableView.destroyed && gameTableView.phase == RoomState.OPPONENT_READY) {
                    gameTableView.phase = RoomState.DEALING;
                    gameTableView.animating = false;
                    // lastTickTime and dealKeyframeIndex restart from now and zero, which is where
                    // the dealing phase's timing begins.
                    gameTableView.lastTickTime = SystemClock.uptimeMillis();
                    gameTableView.dealKeyframeIndex = 0;
                    // Sounds still playing are cut before dealing starts and again when play
                    // starts.
                    gameTableView.audioMixer.stopAll();
                    // The host is bound to this table's room id and token before save() is called
                    // on it.
                    this.host.configure(gameTableView.roomId, gameTableView.roomToken, gameTableView);
                    // The turn clock stays frozen while the cards are dealt; resume() restarts it
                    // once play begins.
                    this.host.save();
                    // Both timers count from this point: the prompt timeout after 1480 ms, and
                    // readyAction (the move to PLAYING, after the last deal cue) after 3100 ms.
                    gameTableView.postDelayed(gameTableView.autoPassTask, 1480L);
                    gameTableView.postDelayed(gameTableView.readyAction, 3100L);
                    gameTableView.postInvalidateOnAnimation();
                    return;
                }
                return;
            default:
                GameTableView gameTableView2 = this.table;
                if (!gameTableView2.destroyed && gameTableView2.phase == RoomState.DEALING) {
                    gameTableView2.animating = false;
                    gameTableView2.audioMixer.stopAll();
                    gameTableView2.phase = RoomState.PLAYING;
                    // elapsedMs is stamped with the uptime at which play begins.
                    gameTableView2.elapsedMs = SystemClock.uptimeMillis();
                    this.host.resume();
                    gameTableView2.postInvalidateOnAnimation();
                    return;
                }
                return;
        }
    }
}
