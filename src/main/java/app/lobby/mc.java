package app.lobby;

/** The shared empty read-only list under the name some callers read it by. */
public final class mc extends NoItems {
    public static final mc a = new mc();

    private mc() {
    }
}
