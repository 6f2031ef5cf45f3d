package app.lobby;

import java.util.List;

/**
 * Main-thread half of the club quick join (快速加入); the argument is the error text of the room
 * read, null on success. A stale answer (newer request or other club) is dropped. Otherwise the
 * room is picked (the previous target again on a retry) and, after the deck-count confirmation
 * where needed, joined.
 */
public final class QuickJoinResult implements Transformer2 {
    public final int serial;
    public final GameDialogs host;
    public final Splitter roomsRef;
    public final String expectedScope;
    public final MenuEntry game;
    public final ClubQuickTarget target;
    public final Integer deckCount;

    public QuickJoinResult(int serial, GameDialogs host, Splitter roomsRef, String expectedScope, MenuEntry game,
                           ClubQuickTarget target, Integer deckCount) {
        this.serial = serial;
        this.host = host;
        this.roomsRef = roomsRef;
        this.expectedScope = expectedScope;
        this.game = game;
        this.target = target;
        this.deckCount = deckCount;
    }

    @Override
    public Object transform(Object error) {
        GameDialogs host = this.host;
        if (this.serial != host.requestSerial || !GameUtils.valuesEqual(this.expectedScope, host.scopeKey())) {
            return UnitObject.INSTANCE;
        }
        host.busy = false;
        host.tableView.setQuickJoinLoading(false);
        if (error != null) {
            android.widget.Toast.makeText(host.getContext(), CommonUtils2.friendlyMessage((String) error), 1).show();
            return UnitObject.INSTANCE;
        }
        ClubQuickTarget picked;
        try {
            picked = GameDialogs.pickQuickJoinRoom(host, this.expectedScope, this.game, this.target, (List) this.roomsRef.value);
        } catch (IllegalStateException e) {
            android.widget.Toast.makeText(host.getContext(), e.getMessage(), 1).show();
            return UnitObject.INSTANCE;
        }
        GameDialogs.confirmQuickJoin(this.target, host, this.deckCount, this.expectedScope, this.game, picked);
        return UnitObject.INSTANCE;
    }
}
