package app.lobby;

/**
 * The signed-in account's club-society state: whose it is, the token its background sync uses and
 * the last wallet snapshot applied. A snapshot for another account is not applied (callers check
 * ownerId first).
 */
public final class SocietyActivity {
    public static volatile String ownerId;
    public static volatile String authToken;
    public static volatile Snapshot2 snapshot;

    private SocietyActivity() {
    }

    public static void applySnapshot(Snapshot2 newSnapshot) {
        snapshot = newSnapshot;
    }

    public static void signIn(String accountId, String token) {
        ownerId = accountId;
        authToken = token;
        snapshot = null;
    }
}
