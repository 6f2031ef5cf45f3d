package app.lobby;

/** The size hint under its short name: t1 is a collection's size, else 10. */
public final class k9 {
    private k9() {
    }

    public static int t1(Iterable iterable) {
        return CollectionUtil.sizeOrDefault(iterable);
    }
}
