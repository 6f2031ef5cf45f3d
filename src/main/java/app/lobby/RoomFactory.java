package app.lobby;

/** Local lobby tables, as the room store seeds them; see AppHelper.createTable. */
public final class RoomFactory {
    private RoomFactory() {
    }

    public static LobbyRoom createTable(GameType game, String code, int seated, int maxPlayers, RoomStatus status, RoomLevel level,
                                        BombVariant variant, int mask) {
        return AppHelper.createTable(game, code, seated, maxPlayers, status, level, variant, mask);
    }

    /** The seated players of a local table: count robots, numbered from firstNumber. */
    public static java.util.ArrayList createPlayers(GameType game, String code, int count, int firstNumber) {
        return AppHelper.buildPlayerList(game, code, count, firstNumber);
    }
}
