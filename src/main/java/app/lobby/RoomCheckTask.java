/*
 * Two checks on a table, picked by constructor argument order. The (activity, table) form is kind
 * 0 and reports whether that table is still the activity's current one. The (table, activity) form
 * is kind 1 and calls leaveToLobbyOrRoom on the activity once the table's game is finished.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

public final class RoomCheckTask implements ValueProvider {
    public final int kind;
    public final MainActivity activity;
    public final TableView room;

    public RoomCheckTask(MainActivity mainActivity, TableView table) {
        this.kind = 0;
        this.activity = mainActivity;
        this.room = table;
    }

    public RoomCheckTask(TableView table, MainActivity mainActivity) {
        this.kind = 1;
        this.room = table;
        this.activity = mainActivity;
    }

    @Override
    public final Object getValue() {
        switch (this.kind) {
            case 0:
                // This is a reference comparison, true only for the very same table instance, and
                // it is returned boxed as a Boolean.
                return this.activity.currentTable == this.room;
            default:
                int code = MainActivity.screenCode;
                if (this.room.isGameFinished()) {
                    this.activity.leaveToLobbyOrRoom();
                }
                return UnitObject.INSTANCE;
        }
    }
}
