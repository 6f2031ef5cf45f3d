/*
 * Sorts hands and hint pairs with CollectionOps.sortedWith, wrapping each comparator in a
 * ComparatorDispatch. It checks card order, the suit tie-break, reversed order and entry-by-entry
 * score order.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Card ordering, seat order and the shared lazy and failure values the table pieces rest on. */
@RunWith(RobolectricTestRunner.class)
public class TableRulesTest {

    /**
     * Test card whose id joins order and suit, and whose label comes from BombPlay.rankLabel.
     */
    private static BombCard card(int order, String suit) {
        return new BombCard(order, order + suit, BombPlay.rankLabel(order), suit, false);
    }

    @Test
    public void cardSortIsLowOrderFirstThenSuit() {
        // Two cards share order 9, so only the suit tie-break places them, while the order-5 card
        // leads.
        List hand = Arrays.asList(card(9, "\u2660"), card(5, "\u2665"), card(9, "\u2663"));
        List sorted = CollectionOps.sortedWith(hand, new ComparatorDispatch(new CardComparator(1), 1));
        assertEquals(5, ((BombCard) sorted.get(0)).order);
        assertEquals("\u2660", ((BombCard) sorted.get(1)).suit);
        assertEquals("\u2663", ((BombCard) sorted.get(2)).suit);
    }

    @Test
    public void reverseSortPutsHighOrdersFirst() {
        // Built with BombCombos and its reverseSortCards name; the test expects order 13 ahead of
        // order 6.
        CardComparator reverse = new CardComparator(2, BombCombos.INSTANCE, BombCombos.class, "reverseSortCards", null, 0);
        List sorted = CollectionOps.sortedWith(Arrays.asList(card(6, "\u2660"), card(13, "\u2660")), new ComparatorDispatch(reverse, 2));
        assertEquals(13, ((BombCard) sorted.get(0)).order);
    }





    @Test
    public void hintScoresSortEntryByEntry() {
        // Score lists compare entry by entry. The first entries, 0 and 1, already decide, so the
        // later 5 against 0 is never reached and the pair starting with 0 leads.
        Pair emptiesHand = new Pair("a", Arrays.asList(0, 5));
        Pair keepsCards = new Pair("b", Arrays.asList(1, 0));
        List sorted = CollectionOps.sortedWith(Arrays.asList(keepsCards, emptiesHand), new ComparatorDispatch(new ScoreComparator2(3), 0));
        assertSame(emptiesHand, sorted.get(0));
    }
}
