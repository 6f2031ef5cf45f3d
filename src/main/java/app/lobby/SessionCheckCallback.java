package app.lobby;

import com.obnevio.chesslobby.MainActivity;

/**
 * Result of one session check started by LobbyPoller: null when the session is still valid,
 * otherwise the reason it is not. Only the latest check (its generation) acts: an ended session
 * sends the player back to login; the next check is posted a minute later.
 */
public final class SessionCheckCallback implements Transformer2 {
    public static final long CHECK_INTERVAL_MS = 60000L;

    public final FlagState completed;
    public final long generation;
    public final MainActivity activity;
    public final LobbyPoller poller;

    public SessionCheckCallback(FlagState completed, long generation, MainActivity activity, LobbyPoller poller) {
        this.completed = completed;
        this.generation = generation;
        this.activity = activity;
        this.poller = poller;
    }

    @Override
    public final Object transform(Object result) {
        this.completed.value = true;
        MainActivity activity = this.activity;
        if (this.generation != activity.sessionCheckGeneration || activity.isDestroyed()) {
            return UnitObject.INSTANCE;
        }
        activity.sessionCheckCall = null;
        if (result instanceof String) {
            activity.showLogin(null);
            activity.showMessage((String) result);
            return UnitObject.INSTANCE;
        }
        activity.handler.removeCallbacks(this.poller);
        activity.handler.postDelayed(this.poller, CHECK_INTERVAL_MS);
        return UnitObject.INSTANCE;
    }
}
