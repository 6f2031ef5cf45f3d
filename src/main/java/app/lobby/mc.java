package app.lobby;

/** The shared empty list under the name some callers read it by. */
public final class mc {
    public static final EmptyList a = EmptyList.INSTANCE;

    private mc() {
    }
}
