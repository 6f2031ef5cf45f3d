/*
 * Completes the TaskResult it owns exactly once, with either a value or an exception. After the
 * state changes under the result's lock, its queued listeners are flushed.
 */
package app.lobby;

public final class TaskCompleter {
    public final TaskResult task = new TaskResult();

    public final void setResult(final Object result) {
        final TaskResult taskResult = this.task;
        synchronized (taskResult.lock) {
            // Unlike setException, this path does not return quietly when the task is already
            // complete; it leaves that case to ensureNotComplete.
            taskResult.ensureNotComplete();
            taskResult.completed = true;
            taskResult.result = result;
        }
        // The flush happens after the synchronized block, so listener callbacks do not run while
        // the lock is held.
        taskResult.listenerQueue.flush(taskResult);
    }

    public final void setException(final Exception exception) {
        final TaskResult taskResult = this.task;
        Checks.checkNotNullWithMessage(exception, "Exception must not be null");
        synchronized (taskResult.lock) {
            // A second completion by exception is ignored, and the first result or exception is
            // kept.
            if (taskResult.completed) return;
            taskResult.completed = true;
            taskResult.exception = exception;
        }
        taskResult.listenerQueue.flush(taskResult);
    }
}
