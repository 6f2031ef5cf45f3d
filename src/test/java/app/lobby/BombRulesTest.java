package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Xinhua Bomb combos: recognition, what beats what, bomb ranking and the joker bomb's score. */
@RunWith(RobolectricTestRunner.class)
public class BombRulesTest {
    private static int serial;

    // order 5..15 (15 is the 2), 16 the joker; suit one of ♠ ♥ ♣ ♦.
    private static BombCard card(int order, String suit) {
        String rank = order == 16 ? "\u738b" : BombPlay.rankLabel(order);
        boolean red = suit.equals("\u2665") || suit.equals("\u2666");
        return new BombCard(order, "c" + (serial++) + "-" + order + "-" + suit, rank, suit, red);
    }

    private static List cards(int... orders) {
        String[] suits = {"\u2660", "\u2665", "\u2663", "\u2666"};
        ArrayList list = new ArrayList();
        for (int i = 0; i < orders.length; i++) {
            list.add(card(orders[i], suits[i % 4]));
        }
        return list;
    }

    private static BombPlay play(int... orders) {
        return BombCombos.INSTANCE.firstCombo(cards(orders));
    }

    @Test
    public void singlesPairsAndChainsAreRecognised() {
        BombPlay single = play(9);
        assertEquals(SingleType.INSTANCE, single.pattern);
        assertEquals(9, single.rank);
        assertEquals(PairType.INSTANCE, play(7, 7).pattern);
        BombPlay chain = play(5, 6, 7, 8, 9);
        assertEquals(new SingleChain(5), chain.pattern);
        assertEquals(9, chain.rank);
        BombPlay pairs = play(5, 5, 6, 6, 7, 7);
        assertEquals(new PairRun(3), pairs.pattern);
        assertEquals(7, pairs.rank);
    }

    @Test
    public void fourOfAnOrderIsAStarBombAndFourJokersTheJokerBomb() {
        BombPlay four = play(9, 9, 9, 9);
        assertEquals(new BombStars(4), four.pattern);
        assertFalse(four.isJokerBomb());
        BombPlay jokers = play(16, 16, 16, 16);
        assertTrue(jokers.isJokerBomb());
        assertEquals(100, BombCombos.scoreCombo(jokers, 4));
    }

    @Test
    public void higherRankOfTheSamePatternBeats() {
        assertTrue(BombCombos.canBeat(play(8, 8), play(7, 7)));
        assertFalse(BombCombos.canBeat(play(7, 7), play(8, 8)));
        assertTrue(BombCombos.canBeat(play(6, 7, 8, 9, 10), play(5, 6, 7, 8, 9)));
    }

    @Test
    public void anotherPatternOrChainLengthDoesNotBeat() {
        assertFalse(BombCombos.canBeat(play(12), play(7, 7)));
        assertFalse(BombCombos.canBeat(play(6, 7, 8, 9, 10, 11), play(5, 6, 7, 8, 9)));
    }

    @Test
    public void bombsRankByStarsThenOrder() {
        BombPlay fourNines = play(9, 9, 9, 9);
        assertTrue(BombCombos.canBeat(fourNines, play(14, 14)));
        assertFalse(BombCombos.canBeat(play(14, 14), fourNines));
        assertTrue(BombCombos.canBeat(play(5, 5, 5, 5, 5), fourNines));
        assertTrue(BombCombos.canBeat(play(10, 10, 10, 10), fourNines));
        assertFalse(BombCombos.canBeat(play(8, 8, 8, 8), fourNines));
    }

    @Test
    public void theJokerBombBeatsEveryBombAndNothingBeatsIt() {
        BombPlay jokers = play(16, 16, 16, 16);
        BombPlay sixTwos = play(15, 15, 15, 15, 15, 15);
        assertTrue(BombCombos.canBeat(jokers, sixTwos));
        assertFalse(BombCombos.canBeat(sixTwos, jokers));
    }

    @Test
    public void starBombsScoreFromSixStarsWithThreeDecksDoublingEachStar() {
        assertEquals(0, BombCombos.scoreCombo(play(9, 9, 9, 9, 9), 3));
        assertEquals(3, BombCombos.scoreCombo(play(9, 9, 9, 9, 9, 9), 3));
        assertEquals(12, BombCombos.scoreCombo(play(9, 9, 9, 9, 9, 9, 9, 9), 3));
    }

    @Test
    public void fivesAndTwosScoreAlreadyAtTheThreshold() {
        assertEquals(3, BombCombos.scoreCombo(play(5, 5, 5, 5, 5), 3));
        assertEquals(3, BombCombos.scoreCombo(play(15, 15, 15, 15), 2));
        assertEquals(0, BombCombos.scoreCombo(play(9, 9, 9, 9), 2));
    }
}
