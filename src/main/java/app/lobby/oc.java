package app.lobby;

/** The shared empty read-only set under the name some callers read it by. */
public final class oc extends EmptySet {
    public static final oc a = new oc();

    private oc() {
    }
}
