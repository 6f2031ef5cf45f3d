package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.io.Serializable;

public final class ExitOnlineRoomAction implements ValueProvider, ActionHandler, Serializable {
    public final MainActivity activity;

    public ExitOnlineRoomAction(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves the online room, passing false, and returns UnitObject.INSTANCE because the callback must
     * yield a value.
     */
    @Override
    public final Object getValue() {
        MainActivity activity = this.activity;
        int code = MainActivity.requestCode;
        activity.exitOnlineRoom(false);
        return UnitObject.INSTANCE;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExitOnlineRoomAction)) {
            return false;
        }
        ExitOnlineRoomAction lobbyAction = (ExitOnlineRoomAction) other;
        lobbyAction.getClass();
        return activity.equals(lobbyAction.activity) && MainActivity.class.equals(MainActivity.class);
    }

    /**
     * Only the activity varies between instances and the rest are constants, so actions that are
     * equal by activity hash alike.
     */
    @Override // java.lang.Object
    public final int hashCode() {
        return (((((activity.hashCode() * 31 + MainActivity.class.hashCode()) * 31 - 1601199213) * 31 - 1036965870) * 31) + 1237) * 961;
    }

    @Override // java.lang.Object
    public final String toString() {
        ClassMeta.factory.getClass();
        return StringHelper.renderLambdaToString(this);
    }
}
