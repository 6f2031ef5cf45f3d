package app.lobby;

import java.util.Objects;

/**
 * Posted by TableView.updateState when an online round names a seat to decide the poison: 1.2 s
 * later the seat's message is cleared, but only while the view still waits on the same decision
 * key (round, action sequence and deciding seat).
 */
public final class DelayedUpdate implements Runnable {
    public final TableView view;
    public final String key;
    public final Integer decision;
    public final int mode;

    public DelayedUpdate(TableView view, String key, Integer decision, int mode) {
        this.view = view;
        this.key = key;
        this.decision = decision;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (!Objects.equals(this.view.eventKey, this.key)) {
            return;
        }
        this.view.scheduledDecision = null;
        this.view.gameState.clearMessageFor(this.decision);
        this.view.invalidate();
    }
}
