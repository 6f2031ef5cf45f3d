package app.lobby;

import java.util.Comparator;

/**
 * Orders Run Fast play options before duplicates are dropped (kind 11): options using fewer
 * cards first, then by their mask, so of two options with the same cards the simpler one is kept.
 */
public final class OptionComparator implements Comparator, Transformer2 {
    public final int kind;

    public OptionComparator(int kind) {
        this.kind = kind;
    }

    private static int cardCount(Object option) {
        Object cards = ((Option) option).cards;
        return cards instanceof java.util.Collection ? ((java.util.Collection) cards).size() : 0;
    }

    @Override
    public int compare(Object first, Object second) {
        int byCount = Integer.compare(cardCount(first), cardCount(second));
        return byCount != 0 ? byCount : Integer.compare(((Option) first).mask, ((Option) second).mask);
    }

    @Override
    public Object transform(Object value) {
        return value;
    }
}
