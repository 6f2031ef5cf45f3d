/*
 * Passes one completion or error on to the wrapped LobbyUtils and then shuts down the given thread
 * pool.
 */
package app.lobby;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorShutdownCallback extends LobbyUtils {
    public final LobbyUtils delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(LobbyUtils lobbyUtils, ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = lobbyUtils;
        this.executor = threadPoolExecutor;
    }

    /**
     * The finally block shuts the pool down even when the delegate throws; shutdown lets tasks
     * already queued finish but refuses new ones.
     */
    @Override // app.lobby.LobbyUtils
    public final void onComplete(EffectsHelper value) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onComplete(value);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override // app.lobby.LobbyUtils
    public final void onError(Throwable t) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onError(t);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }
}
