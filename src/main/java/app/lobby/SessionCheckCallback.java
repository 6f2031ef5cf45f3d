package app.lobby;

import com.obnevio.chesslobby.MainActivity;

/**
 * Result of one session check started by LobbyPoller: it completes the check as DeferredAction5
 * does (only the latest check acts; an ended session goes back to login, else the lobby is
 * refreshed and the next check posted).
 */
public final class SessionCheckCallback implements Transformer2 {
    public final DeferredAction5 check;

    public SessionCheckCallback(FlagState completed, long generation, MainActivity activity, LobbyPoller poller) {
        this.check = new DeferredAction5(completed, generation, activity, poller);
    }

    @Override
    public final Object transform(Object result) {
        return this.check.getValue();
    }
}
