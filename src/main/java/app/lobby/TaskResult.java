package app.lobby;

import java.util.ArrayDeque;

/**
 * The result of an asynchronous call, completed once by a TaskCompleter with a result or an
 * exception. Listeners added before completion wait in listenerQueue and run when it is flushed
 * after completion; listeners added later run at once. listener is the same queue under the
 * name the completion paths call.
 */
public class TaskResult {
    public final Object lock = new Object();
    public boolean completed;
    public Object result;
    public Exception exception;
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public final ListenerQueue listener = this.listenerQueue;

    /** Listeners told of a completion: EventListener (onEvent) or CompletionListener (onComplete). */
    public interface CompletionListener {
        void onComplete(TaskResult task);
    }

    public static final class ListenerQueue implements CompletionListener {
        private final ArrayDeque<Object> pending = new ArrayDeque<>();

        synchronized void add(Object listener) {
            this.pending.add(listener);
        }

        /** Runs and drops every waiting listener; each runs once. */
        public final void flush(TaskResult task) {
            while (true) {
                Object next;
                synchronized (this) {
                    next = this.pending.poll();
                }
                if (next == null) {
                    return;
                }
                notifyListener(next, task);
            }
        }

        @Override
        public final void onComplete(TaskResult task) {
            flush(task);
        }
    }

    static void notifyListener(Object listener, TaskResult task) {
        if (listener instanceof EventListener) {
            ((EventListener) listener).onEvent(task);
        } else if (listener instanceof CompletionListener) {
            ((CompletionListener) listener).onComplete(task);
        } else {
            ((Runnable) listener).run();
        }
    }

    public final TaskResult addListener(Object listener) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.listenerQueue.add(listener);
                return this;
            }
        }
        notifyListener(listener, this);
        return this;
    }

    public final TaskResult addOnCompleteListener(Object listener) {
        return addListener(listener);
    }

    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.completed && this.exception == null;
        }
    }

    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    /** The result; a failed task throws its exception wrapped, an unfinished one throws. */
    public final Object getResult() {
        synchronized (this.lock) {
            if (!this.completed) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            }
            return this.result;
        }
    }

    public final void ensureNotComplete() {
        if (this.completed) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
