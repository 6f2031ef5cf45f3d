package app.lobby;

/**
 * A reference to one of BombCombos' card orderings, used as the comparison function of a
 * ComparatorDispatch. The long constructor is the method-reference form (arity, receiver, owner,
 * name, signature, flags); the name picks the ordering. The short form is the plain card order.
 * It is a Comparator too, so it sorts card lists directly.
 */
public class CardComparator implements Combiner, java.util.Comparator {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public CardComparator(int arity) {
        this(arity, BombCombos.INSTANCE, BombCombos.class, "cardSort", null, 0);
    }

    public CardComparator(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    // "reverseSortCards" orders high cards first; every other name is cardSort, low cards first.
    @Override
    public final int compare(Object first, Object second) {
        BombCard left = (BombCard) first;
        BombCard right = (BombCard) second;
        if ("reverseSortCards".equals(this.name)) {
            return BombCombos.reverseSortCards(left, right);
        }
        return BombCombos.cardSort(BombCombos.INSTANCE, left, right);
    }

    @Override
    public final Object combine(Object first, Object second) {
        return compare(first, second);
    }
}
