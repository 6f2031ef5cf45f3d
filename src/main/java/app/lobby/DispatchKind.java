/*
 * Wraps an int code as a Marker13 value with five shared instances for codes 3 to 7; the
 * constructor is public, and equals is not overridden, so two instances with one code are
 * different objects.
 */
package app.lobby;

public final class DispatchKind implements Marker13 {

    public static final DispatchKind KIND_THREE;
    public static final DispatchKind KIND_FOUR;
    public static final DispatchKind KIND_FIVE;
    public static final DispatchKind KIND_SIX;
    public static final DispatchKind KIND_SEVEN;

    public final int code;

    static {
        KIND_THREE = new DispatchKind(3);
        KIND_FOUR = new DispatchKind(4);
        KIND_FIVE = new DispatchKind(5);
        KIND_SIX = new DispatchKind(6);
        KIND_SEVEN = new DispatchKind(7);
    }

    public DispatchKind(int code) {
        this.code = code;
    }

}
