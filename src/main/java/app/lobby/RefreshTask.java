package app.lobby;

/** A tick posted on the room's handler. Kind 19 sends the queued cut samples (GameRoom3.flushTick). */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final GameRoom3 room;

    public RefreshTask(int kind, GameRoom3 room) {
        this.kind = kind;
        this.room = room;
    }

    @Override
    public void run() {
        if (this.kind == 19) {
            this.room.flushSamples();
        } else {
            this.room.refreshState();
        }
    }
}
