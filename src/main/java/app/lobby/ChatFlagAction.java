/*
 * Sends a match response to the table's controller, but only when that controller is a
 * RemoteGameSession; otherwise nothing is sent. The threadKey field is passed as the first
 * argument. The boolean argument is false in mode 0 and true in any other mode. Both paths return
 * UnitObject.INSTANCE.
 */
package app.lobby;

public final class ChatFlagAction implements ValueProvider {
    public final int mode;
    public final GameTableView owner;
    public final String threadKey;

    public ChatFlagAction(GameTableView owner, String threadKey, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.threadKey = threadKey;
    }

    @Override
    public Object getValue() {
        switch (mode) {
            case 0:
                GameTableView tableView = owner;
                String accept = this.threadKey;
                FastBattleCheckpointHost controller = tableView.gameController;
                RemoteGameSession remote;
                // Any other controller type, or a null controller, makes remote null and skips
                // sending.
                if (controller instanceof RemoteGameSession) {
                    remote = (RemoteGameSession) controller;
                } else {
                    remote = null;
                }

                if (remote != null) {
                    remote.sendMatchRespond(accept, false);
                }

                return UnitObject.INSTANCE;
            default:
                tableView = owner;
                accept = this.threadKey;
                controller = tableView.gameController;
                if (controller instanceof RemoteGameSession) {
                    remote = (RemoteGameSession) controller;
                } else {
                    remote = null;
                }

                if (remote != null) {
                    remote.sendMatchRespond(accept, true);
                }

                return UnitObject.INSTANCE;
        }
    }
}
