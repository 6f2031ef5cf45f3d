package app.lobby;

/** Hash steps of the score-state keys used to cache rendered textures. */
public final class TextureRenderKeys {
    private TextureRenderKeys() {
    }

    public static int combineHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combineBooleanHash(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
