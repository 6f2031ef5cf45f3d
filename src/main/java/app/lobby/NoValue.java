package app.lobby;

public final class NoValue {
    /** The one value handed to callbacks that finish with nothing to report. */
    public static final NoValue INSTANCE = new NoValue();

    /**
     * Comparing with another NoValue, hashing or printing throws NullPointerException. Any other
     * object compares unequal.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof NoValue) {
            ((NoValue) obj).getClass();
            throw null;
        }
        return false;
    }

    public final int hashCode() {
        throw null;
    }

    public final String toString() {
        throw null;
    }

    static {
        Bootstrap.init();
    }
}
