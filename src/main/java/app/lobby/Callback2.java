package app.lobby;

/**
 * A result callback bound to the view that asked (kind says which view it serves). A result is
 * handed on to the view when the view takes results itself; profile is the same view under the
 * name the profile screens read.
 */
public final class Callback2 implements Transformer2 {
    public final int kind;
    public final Object target;
    public final Object profile;

    public Callback2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.profile = target;
    }

    public final void onResult(boolean success) {
        transform(Boolean.valueOf(success));
    }

    public final void onResult(Boolean success) {
        transform(success);
    }

    @Override
    public final Object transform(Object result) {
        if (this.target instanceof Transformer2) {
            return ((Transformer2) this.target).transform(result);
        }
        if (this.target instanceof ValueProvider) {
            return ((ValueProvider) this.target).getValue();
        }
        return UnitObject.INSTANCE;
    }
}
