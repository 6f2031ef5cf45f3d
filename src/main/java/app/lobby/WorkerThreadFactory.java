/*
 * ThreadFactory that wraps each task it receives in a new FontThread.
 */
package app.lobby;

import java.util.concurrent.ThreadFactory;

public final class WorkerThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable task) {
        return new FontThread(task);
    }
}
