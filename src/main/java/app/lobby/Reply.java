package app.lobby;

/**
 * One message of a support chat: its id and who wrote it ("user" for the player).
 */
public class Reply {
    public final long id;
    public final String role;

    public Reply(long id, String role) {
        this.id = id;
        this.role = role;
    }
}
