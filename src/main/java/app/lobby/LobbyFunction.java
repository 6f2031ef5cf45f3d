package app.lobby;

/**
 * Small functions over the lobby's room lists, chosen by kind: 14 a room's players, 15 a player's
 * id, 16 whether an id is a robot's ("robot-" ids).
 */
public final class LobbyFunction implements Transformer2 {
    public final int kind;

    public LobbyFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object value) {
        switch (this.kind) {
            case 14:
                return ((LobbyRoom) value).players;
            case 15:
                return ((LobbyPlayer) value).playerId;
            default:
                return Boolean.valueOf(StringChecks.startsWith((String) value, "robot-", false));
        }
    }
}
