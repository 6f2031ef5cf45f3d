package app.lobby;

/**
 * Holds a ContentSource and shows it through its toString, which throws when it is null.
 */
public final class ValueWrapper {
    public final ContentSource value;

    public ValueWrapper(ContentSource contentSource) {
        this.value = contentSource;
    }

    @Override
    public final String toString() {
        return this.value.toString();
    }
}
