/*
 * Thread factory whose threads all share one name and run at Thread.MAX_PRIORITY.
 */
package app.lobby;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final String threadName;

    public PriorityThreadFactory(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(Runnable parameterValue) {
        // Every thread gets the same name; nothing here makes it unique.
        Thread newThread = new Thread(parameterValue, threadName);
        newThread.setPriority(Thread.MAX_PRIORITY);
        return newThread;
    }
}
