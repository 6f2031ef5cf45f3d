package app.lobby;

/** The unit result returned by the login dialog actions and link spans. */
public final class Rw {
    public static final UnitObject a = UnitObject.INSTANCE;

    private Rw() {
    }
}
