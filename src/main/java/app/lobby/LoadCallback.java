package app.lobby;

/**
 * Told when a load has ended: run as a Task (a load-finished task of a loader) or as the result
 * callback of a club worker, whose error text it ignores, it runs its action.
 * The club lobby's first load (GameDialogs.loadInitialData) uses the second form: kind 0 is the
 * work on the club request worker (first holds the alliance scope, second the alliance state),
 * kind 1 hands its end to GameDialogs.onRoomsLoaded (first holds the state, second the scope).
 */
public final class LoadCallback extends Task implements Transformer2 {
    public final Runnable onLoaded;
    public final GameDialogs host;
    public final Splitter first;
    public final Splitter second;
    public final int kind;

    public LoadCallback(Runnable onLoaded) {
        this.onLoaded = onLoaded;
        this.host = null;
        this.first = null;
        this.second = null;
        this.kind = -1;
    }

    public LoadCallback(GameDialogs host, Splitter first, Splitter second, int kind) {
        this.onLoaded = null;
        this.host = host;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void execute() {
        onLoaded.run();
    }

    @Override
    public Object transform(Object value) {
        switch (kind) {
            case 0: {
                // The club list and the current club's rooms, then the club's alliance state under
                // the scope of this account and club.
                ClubRoomManager manager = (ClubRoomManager) value;
                manager.refreshClubs(true);
                Integer clubId = manager.currentClubId;
                if (clubId != null) {
                    first.value = AllianceMessages.accountKey(manager.currentAccountId, clubId.toString());
                    second.value = manager.requestPath("GET", "/clubs/" + clubId + "/alliance", null);
                }
                return UnitObject.INSTANCE;
            }
            case 1:
                GameDialogs.onRoomsLoaded(host, first, second, (String) value);
                return UnitObject.INSTANCE;
            default:
                onLoaded.run();
                return UnitObject.INSTANCE;
        }
    }
}
