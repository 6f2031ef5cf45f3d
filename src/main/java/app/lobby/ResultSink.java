package app.lobby;

/**
 * Receives the outcome of an asynchronous service call once: a result or an exception. Later
 * outcomes are ignored; waiters are woken when it completes.
 */
public class ResultSink {
    private boolean complete;
    private Object result;
    private Exception exception;

    public synchronized final boolean trySetResult(Object value) {
        if (this.complete) {
            return false;
        }
        this.complete = true;
        this.result = value;
        notifyAll();
        return true;
    }

    public final void setResult(Object value) {
        if (!trySetResult(value)) {
            throw new IllegalStateException("Result already set");
        }
    }

    public synchronized final boolean trySetException(Exception error) {
        if (this.complete) {
            return false;
        }
        this.complete = true;
        this.exception = error;
        notifyAll();
        return true;
    }

    public final void setException(Exception error) {
        if (!trySetException(error)) {
            throw new IllegalStateException("Result already set");
        }
    }

    public synchronized final boolean isComplete() {
        return this.complete;
    }

    public synchronized final Object getResult() {
        return this.result;
    }

    public synchronized final Exception getException() {
        return this.exception;
    }
}
