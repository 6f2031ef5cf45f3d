/*
 * Function object that takes a ClubRoomManager and votes on dissolving the dialog's room, passing
 * Boolean.FALSE, then returns UnitObject.INSTANCE; both kind values lead to that same call.
 */
package app.lobby;

public final class ExecuteGameAction implements Transformer2 {
    public final RoomDisbandDialog state;
    public final int kind;

    public ExecuteGameAction(RoomDisbandDialog roomDisbandDialog, int kind) {
        this.kind = kind;
        this.state = roomDisbandDialog;
    }

    @Override
    public final Object transform(Object receiver) {
        // The receiver is cast before checkParameterNotNull runs, and roomId is read from the
        // dialog only when transform runs, so a later change to it is used.
        int kind = this.kind;
        ClubRoomManager clubRoomManager = (ClubRoomManager) receiver;
        switch (kind) {
            case 0:
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                clubRoomManager.voteDissolve(this.state.roomId, Boolean.FALSE);
                return UnitObject.INSTANCE;
            default:
                GameUtils.checkParameterNotNull(clubRoomManager, "$this$executeGame");
                clubRoomManager.voteDissolve(this.state.roomId, Boolean.FALSE);
                return UnitObject.INSTANCE;
        }
    }
}
