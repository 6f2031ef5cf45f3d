package app.lobby;

/**
 * A key and its value, one entry of a map built with MapFactory.mapOf.
 */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
