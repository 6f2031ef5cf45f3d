package app.lobby;

/**
 * The bomb table's reference to a card ordering of GameRoom2 or BombCombos (the method-reference
 * form: arity, receiver, owner, name, signature, flags), sorting as CardComparator does.
 */
public final class CardSortReference extends CardComparator {
    public CardSortReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
