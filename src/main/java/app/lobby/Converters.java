package app.lobby;

import java.util.Iterator;
import java.util.List;

/** Groups Run Fast cards by rank value for counting (kind 9: the hand, kind 10: the cards of an option). */
public final class Converters implements TileIterable, KeyGrouping {
    public final int kind;
    public final List cards;

    public Converters(int kind, List cards) {
        this.kind = kind;
        this.cards = cards;
    }

    @Override
    public Iterator iterator() {
        return this.cards.iterator();
    }

    @Override
    public Iterator sourceIterator() {
        return this.cards.iterator();
    }

    @Override
    public Object extract(Object card) {
        return ((RunFastCard) card).rank.value;
    }
}
