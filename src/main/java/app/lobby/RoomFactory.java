package app.lobby;

/** Local lobby tables, as the room store seeds them; see AppHelper.createTable. */
public final class RoomFactory {
    private RoomFactory() {
    }

    public static LobbyRoom createTable(GameType game, String code, int seated, int maxPlayers, RoomStatus status, RoomLevel level,
                                        BombVariant variant, int mask) {
        return AppHelper.createTable(game, code, seated, maxPlayers, status, level, variant, mask);
    }
}
