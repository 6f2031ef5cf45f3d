package app.lobby;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The presence heartbeat also keeps the support client signed in under the current presence token.
 * At most one sign-in runs at a time (running).
 */
public final class TokenRefreshWorker {
    public static volatile String currentToken;
    public static volatile SupportClient client;
    public static final AtomicBoolean running = new AtomicBoolean();
    public static final ExecutorService executor = SupportClient.executor;

    private TokenRefreshWorker() {
    }
}
