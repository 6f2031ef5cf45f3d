/*
 * Adds Serializable to a BaseCounter and forwards each counter query except lastTime to the
 * inherited delegate.
 */
package app.lobby;

import java.io.Serializable;

public final class SerializableCounter extends BaseCounter implements Serializable {
    @Override
    public final int valueAt(final int index) {
        return delegate.valueAt(index);
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final int countBetween(final int start, final int end) {
        return delegate.countBetween(start, end);
    }

    @Override
    public final long totalTime() {
        return delegate.totalTime();
    }

    @Override
    public final long lastTime() {
        throw null;
    }

    @Override
    public final long elapsed() {
        return delegate.elapsed();
    }
}
