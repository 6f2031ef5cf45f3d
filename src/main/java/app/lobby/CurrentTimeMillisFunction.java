/*
 * Singleton ValueProvider whose getValue returns System.currentTimeMillis as a boxed Long on each
 * call. The superclass receives that method's arity, owner, name and signature.
 */
package app.lobby;

public final class CurrentTimeMillisFunction extends ActionHandler2 implements ValueProvider {
    public static final CurrentTimeMillisFunction INSTANCE = new CurrentTimeMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J");

    @Override
    public final Object getValue() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public CurrentTimeMillisFunction(int arity, Class owner, String name, String signature) {
        super(arity, owner, name, signature);
    }
}
