/*
 * Runs one of four MainActivity actions chosen by kind: reapplying insets to the lobby view,
 * marking the lobby ready, laying out the fast layer, or opening the rounds record screen.
 */
package app.lobby;

import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;

        switch (this.kind) {
            case 0: {
                View lobbyView = activity.lobbyView;
                // If throwUninitialized returns, throw null still ends this path with a
                // NullPointerException.
                if (lobbyView == null) {
                    GameUtils.throwUninitialized("lobbyView");
                    throw null;
                }
                lobbyView.requestApplyInsets();
                return;
            }
            case 1: {
                activity.lobbyReady = true;
                return;
            }
            case 2: {
                int requestCode = MainActivity.REQUEST_CODE;
                activity.layoutRunFastLayer();
                return;
            }
            default: {
                int requestCode = MainActivity.REQUEST_CODE;
                // The records screen opens only for a live activity that does not already show
                // one, so repeated posts create at most one screen.
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.roundsRecordScreen == null) {
                    activity.showRoundsRecords();
                }
                return;
            }
        }
    }
}
