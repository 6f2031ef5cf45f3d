/*
 * Iterator fed by a suspended producer. yieldValue stores one value and the continuation to
 * resume, and hasNext resumes that continuation when nothing is buffered. The int state tracks
 * progress: 0 means the producer must be resumed, 3 holds a ready value, 4 means done, and 5 is
 * set while resuming and becomes the failed state if the producer neither yields nor finishes.
 * next hands out the buffered value and sets state 0, so the following hasNext resumes the
 * producer.
 */
package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SequenceBuilderIterator implements Iterator, ValueSink, IteratorScope {
    public int state;
    public Object value;
    public ValueSink continuation;

    @Override
    public void accept(Object result) {
        // The producer's completion: a failure result is rethrown here; otherwise state 4 marks
        // the iterator as finished.
        CommonUtils2.throwIfFailure(result);
        this.state = 4;
    }

    public RuntimeException exhaustedException() {
        int s = this.state;
        if (s == 4) {
            return new NoSuchElementException();
        } else if (s == 5) {
            return new IllegalStateException("Iterator has failed.");
        } else {
            return new IllegalStateException("Unexpected state of the iterator: " + this.state);
        }
    }

    @Override
    public CoroutineContextMarker getRequest() {
        return CoroutineContextMarker.EMPTY;
    }

    public void yieldValue(Object value, SuspendStep continuation) {
        this.value = value;
        this.state = 3;
        this.continuation = continuation;
    }

    @Override
    public boolean hasNext() {
        for (;;) {
            int s = this.state;
            if (s == 0) {
                // State 5 is set before resuming, so if the continuation returns without yielding
                // or completing, the next loop pass throws the failed-state error; clearing
                // continuation first stops it from being resumed twice.
                state = 5;
                ValueSink cont = continuation;
                GameUtils.requireNotNull(cont);
                continuation = null;
                cont.accept(UnitObject.INSTANCE);
            } else if (s == 1) {
                GameUtils.requireNotNull(null);
                throw null;
            } else if (s == 2 || s == 3) {
                return true;
            } else if (s == 4) {
                return false;
            } else {
                throw exhaustedException();
            }
        }
    }

    @Override
    public Object next() {
        int s = this.state;
        // In states 0 and 1, next calls hasNext and then recurses once a value is ready; state 3
        // clears the stored value before returning it, so the iterator does not keep a reference
        // to it.
        if (s != 0 && s != 1) {
            if (s == 2) {
                state = 1;
                GameUtils.requireNotNull(null);
                throw null;
            } else if (s != 3) {
                throw exhaustedException();
            } else {
                state = 0;
                Object result = this.value;
                this.value = null;
                return result;
            }
        } else if (hasNext()) {
            return next();
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
