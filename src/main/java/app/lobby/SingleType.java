package app.lobby;

/**
 * The single-card play of Xinhua Bomb. There is one instance, so plays compare it by identity.
 */
public final class SingleType extends AbstractMarker {
    public static final SingleType INSTANCE = new SingleType();

    private SingleType() {
    }

    @Override
    public final String toString() {
        return "SINGLE";
    }
}
