package app.lobby

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared back-off state of the profile sync (WeChatTask 5): one sync at a time, at most one attempt
 * per minute, and an exponential delay after failures.
 */
object SyncScheduler {
    /** Set while a sync runs; the task clears it on every path. */
    @JvmField val running = AtomicBoolean(false)

    /** elapsedRealtime before which no upload is tried. */
    @JvmField @Volatile var nextAttemptAt = 0L

    /** Failures in a row, capped at 5 by the task. */
    @JvmField @Volatile var failureCount = 0
}
