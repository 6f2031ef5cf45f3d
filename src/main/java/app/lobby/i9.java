package app.lobby;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

/** Collection helpers under their short name: h2 copies to a set in order, X1 sorts a copy. */
public final class i9 {
    private i9() {
    }

    public static Set h2(Iterable iterable) {
        return Lists.toSet(iterable);
    }

    public static List X1(Iterable iterable, Comparator comparator) {
        return Lists.sortedWith(iterable, comparator);
    }
}
