package app.lobby;

/**
 * Computes its value on the first getValue() and keeps it. The provider runs at most once, under
 * the lock, and is dropped afterwards so whatever it holds can be collected.
 */
public final class LazyValue {
    private static final Object UNSET = new Object();
    private ValueProvider initializer;
    private volatile Object value = UNSET;

    public LazyValue(ValueProvider initializer) {
        this.initializer = initializer;
    }

    public final Object getValue() {
        Object current = this.value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            if (this.value == UNSET) {
                this.value = this.initializer.getValue();
                this.initializer = null;
            }
            return this.value;
        }
    }

    public final boolean isInitialized() {
        return this.value != UNSET;
    }

    @Override
    public final String toString() {
        return isInitialized() ? String.valueOf(this.value) : "Lazy value not initialized yet.";
    }
}
