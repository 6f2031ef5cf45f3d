/*
 * Lets code that calls a Transformer2 start a room load: the argument must itself be a
 * Transformer2, which becomes the callback, and each call returns the shared unit value.
 */
package app.lobby;

/**
 * Wraps GameDialogs.loadRooms as a one-argument function bound to the stored store.
 */
public final class CreateRoomRefresh extends FunctionAdapter2 implements Transformer2 {
    public final GameDialogs store;

    public CreateRoomRefresh(GameDialogs clubDevelopmentStore) {
        super(1, CommonUtils2.class, "refresh", "showCreateRoomPanel$refresh(Lcom/obnevio/chesslobby/premiumlobby/ClubDevelopmentStore;Lcom/obnevio/chesslobby/premiumlobby/PremiumLobbyV2View;Lkotlin/jvm/functions/Function1;)V");
        this.store = clubDevelopmentStore;
    }

    @Override
    public final Object transform(Object obj) {
        // An argument that is not a Transformer2 fails here with ClassCastException before
        // loadRooms runs.
        Transformer2 transformer2 = (Transformer2) obj;
        GameUtils.checkParameterNotNull(transformer2, "p0");
        GameDialogs.loadRooms(this.store, transformer2);
        return UnitObject.INSTANCE;
    }
}
