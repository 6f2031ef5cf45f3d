package app.lobby;

/**
 * The pair play of Xinhua Bomb. There is one instance, so plays compare it by identity.
 */
public final class PairType extends AbstractMarker {
    public static final PairType INSTANCE = new PairType();

    private PairType() {
    }

    @Override
    public final String toString() {
        return "PAIR";
    }
}
