package app.lobby;

/**
 * The worker half of the ready button in a club Run Fast room: sets the player's ready flag on
 * the server and keeps the room the server returns in the shared holder, where ResultHandler
 * picks it up on the main thread. The kind is the task's slot in the table's callbacks and is
 * not read.
 */
public final class ReadyRequestTask implements Transformer2 {
    public final Holder request;
    public final GameTableView view;
    public final boolean ready;
    public final int kind;

    public ReadyRequestTask(Holder request, GameTableView view, boolean ready, int kind) {
        this.request = request;
        this.view = view;
        this.ready = ready;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        ClubRoomManager manager = (ClubRoomManager) value;
        GameUtils.checkParameterNotNull(manager, "$this$execute");
        this.request.element = manager.setReady(this.view.roomId, this.ready);
        return UnitObject.INSTANCE;
    }
}
