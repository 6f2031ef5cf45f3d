package app.lobby;

/**
 * Keeps the club service login fresh: the account wallet renews the session token of the given
 * owner when it is missing, expired, or the one the server just refused (staleToken).
 */
public final class LoginRefresher {
    private LoginRefresher() {
    }

    public static boolean refresh(String owner, String staleToken) {
        if (owner == null || owner.isEmpty()) {
            return false;
        }
        return AccountWallet.renewSession(owner, staleToken);
    }
}
