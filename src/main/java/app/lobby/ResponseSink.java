package app.lobby;

/**
 * A ClubRoomManager worker task that leaves its answer in a shared holder for the callback that
 * runs after it. Kind 1 reads the player's current online room: the holder gets a ValuePair of
 * that room (null when the player is in none) and the account it was read for.
 */
public final class ResponseSink implements Transformer2 {
    public final Splitter holder;
    public final int kind;

    public ResponseSink(Splitter holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        ClubRoomManager manager = (ClubRoomManager) value;
        this.holder.pattern = new ValuePair(manager.fetchCurrentRoom(), manager.currentAccountId);
        return UnitObject.INSTANCE;
    }
}
