package app.lobby;

/** A tick posted on the room's handler. Kind 19 plays the other seat's queued cut motion (GameRoom3.flushTick, TaskRunner2 kind 19). */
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
            new TaskRunner2(19, this.room).run();
        } else {
            this.room.refreshState();
        }
    }
}
