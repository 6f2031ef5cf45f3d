/*
 * Every kind (0, 1 or any other) calls owner.endSettle and returns the Unit object, so the kind
 * value does not change behaviour.
 */
package app.lobby;

public final class ClearAction implements ValueProvider {
    public final int kind;
    public final SwipeDeckLayout owner;

    public ClearAction(SwipeDeckLayout owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object getValue() {
        switch(this.kind) {
            case 0:
                this.owner.endSettle();
                break;
            case 1:
                this.owner.endSettle();
                break;
            default:
                this.owner.endSettle();
        }

        return UnitObject.INSTANCE;
    }
}
