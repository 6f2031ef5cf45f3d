/*
 * Supplies a value by kind: kind 0 returns a new iterator over the stored Iterable on each call,
 * and any other kind returns the stored value as is.
 */
package app.lobby;

public final class IteratorSupplier extends RenderedLambda implements ValueProvider {

    public final int kind;
    public final Object value;

    public IteratorSupplier(int kind, Object value) {
        super(0);
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        switch (kind) {
        case 0:
            return ((Iterable) value).iterator();
        default:
            return value;
        }
    }
}
