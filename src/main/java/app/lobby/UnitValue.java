package app.lobby;

/** The unit result returned by actions that produce nothing. */
public final class UnitValue {
    public static final UnitObject INSTANCE = UnitObject.INSTANCE;

    private UnitValue() {
    }
}
