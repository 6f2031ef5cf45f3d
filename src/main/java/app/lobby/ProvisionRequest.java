package app.lobby;

import java.util.List;

/**
 * A room the server set up for a quick start: its id and the players seated in it.
 */
public final class ProvisionRequest {
    public final String roomId;
    public final List players;

    public ProvisionRequest(String roomId, List players) {
        this.roomId = roomId;
        this.players = players;
    }
}
