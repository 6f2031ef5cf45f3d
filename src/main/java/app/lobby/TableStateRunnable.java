package app.lobby;

/**
 * Fetches the room data of a Run Fast table with seat change (a club or online room) once it is
 * attached. requestRoomData itself skips remote sessions, running loads and tables without a
 * room id, so a run at the wrong moment sends nothing. The kind is the task's slot in the
 * table's callbacks and is not read.
 */
public final class TableStateRunnable implements Runnable {
    public final int kind;
    public final GameTableView view;

    public TableStateRunnable(int kind, GameTableView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.requestRoomData();
    }
}
