package app.lobby;

/** A reference to a GameDialogs method, callable as a value provider (kind 25: registerRooms). */
public final class MethodRef extends FunctionAdapter2 implements ValueProvider {
    public final GameDialogs receiver;
    public final int kind;

    public MethodRef(int arity, GameDialogs receiver, Class owner, String name, String signature, int kind) {
        super(arity, owner, name, signature);
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        return this.receiver.registerRooms();
    }
}
