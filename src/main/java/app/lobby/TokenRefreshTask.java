package app.lobby;

/**
 * Signs the support client in again for the presence token it was made with, unless the token was
 * replaced or the club session ended meanwhile. Kind 5 is the presence heartbeat's refresh.
 */
public final class TokenRefreshTask implements Runnable {
    public final SupportClient client;
    public final String token;
    public final LiveExemption live;
    public final int kind;

    public TokenRefreshTask(SupportClient client, String token, LiveExemption live, int kind) {
        this.client = client;
        this.token = token;
        this.live = live;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (live.isLive() && token.equals(TokenRefreshWorker.currentToken)) {
                client.ensureSignedIn();
            }
        } catch (Exception ignored) {
            // The next heartbeat tries again.
        } finally {
            TokenRefreshWorker.running.set(false);
        }
    }
}
