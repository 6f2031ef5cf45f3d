package app.lobby;

/**
 * A result callback bound to the view that asked (kind says which view it serves). A result is
 * handed on to the view when the view takes results itself; profile is the same view under the
 * name the profile screens read. Other targets get the shared LambdaAdapter branch of kind (12: a
 * LobbyView hands the action to its listener), which is why the profile and avatar code that takes
 * a LambdaAdapter takes this too.
 */
public final class Callback2 extends LambdaAdapter {
    public final int kind;
    public final Object target;
    public final Object profile;

    public Callback2(int kind, Object target) {
        super(kind, target);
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
        return super.transform(result);
    }
}
