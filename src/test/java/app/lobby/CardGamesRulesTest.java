/*
 * Checks two card games' rules through their static entry points and a small two-seat table, one
 * independent case per test. Word-card cases build tile lists (winningHand returns a fresh mutable
 * list each time, so a test may remove or add tiles) and read hu-xi, waits, discard choices and
 * settlement totals. Run Fast cases build cards with ids from the shared serial counter, classify
 * plays and ask TypedWrapper whether a play is allowed or beats another. MahjongTable cases fill
 * the human's hand through handOf, set phase and turn fields directly where needed, then check
 * meld options, the forced discard win and a drawn wall.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Word-card hu-xi and waits (HandScorer, MahjongScoring) and Run Fast play validation (TypedWrapper). */
@RunWith(RobolectricTestRunner.class)
public class CardGamesRulesTest {
    // Tiles are suit * 100 + rank: 3 triplets of suit 2 (6 hu-xi each), 一二三 (3), two plain runs and 十十拾 (0).
    private static List<Integer> winningHand() {
        return new ArrayList<>(Arrays.asList(203, 203, 203, 205, 205, 205, 208, 208, 208, 101, 102, 103,
                104, 105, 106, 107, 108, 109, 110, 110, 210));
    }

    @Test
    public void sevenGroupsWithFifteenHuXiWin() {
        WinResult win = HandScorer.calculateScore(winningHand(), Collections.emptyList(), true, null, false, false);
        // The three triplets give 3 × 6 = 18, and 一二三 adds 3, so 21, over the 15 a win needs.
        assertEquals(21, win.huXi);
        // Seven groups: the three triplets, the runs 101–103, 104–106 and 107–109, and 十十拾.
        assertEquals(7, win.groups.size());
    }

    @Test
    public void aDiscardWinDeductsForTheTripletThatTakesTheTile() {
        // The same hand won on a discarded 205 scores 18 rather than 21, so the triplet that takes
        // the tile counts 3 less.
        WinResult win = HandScorer.calculateScore(winningHand(), Collections.emptyList(), false, 205, false, false);
        assertEquals(18, win.huXi);
    }

    @Test
    public void fewerThanFifteenHuXiIsNoWin() {
        // Both sets of runs lie in suit 1, so only the two 一二三 runs score (2 × 3 = 6, under 15),
        // and calculateScore returns null rather than a result.
        List<Integer> hand = Arrays.asList(101, 102, 103, 104, 105, 106, 107, 108, 109, 101, 102, 103,
                104, 105, 106, 107, 108, 109, 110, 110, 210);
        assertNull(HandScorer.calculateScore(hand, Collections.emptyList(), true, null, false, false));
    }

    @Test
    public void aHandOneTileShortWaitsOnThatTile() {
        List<Integer> hand = winningHand();
        // Dropping one 208 leaves a 20-tile hand with a pair of 208, which only another 208
        // completes.
        hand.remove(Integer.valueOf(208));
        assertTrue(MahjongScoring.getWinningTiles(hand, Collections.emptyList()).contains(208));
        assertFalse(MahjongScoring.getWinningTiles(hand, Collections.emptyList()).contains(101));
    }

    @Test
    public void theRobotDiscardsTheTileThatKeepsAWait() {
        List<Integer> hand = winningHand();
        hand.remove(Integer.valueOf(208));
        // Twenty-one tiles again; discarding the stray 201 gets back to the hand that waits on
        // 208, and chooseDiscard answers with an index into the hand, not a tile.
        hand.add(201);
        Integer index = MahjongScoring.chooseDiscard(hand, Collections.emptyList());
        assertEquals(201, (int) hand.get(index));
    }

    @Test
    public void groupHuXiRiseInTheBigSuit() {
        // The same four-of-a-kind scores 12 in suit 2 but 9 in suit 1.
        assertEquals(12, HandScorer.scoreGroup(Arrays.asList(204, 204, 204, 204)));
        assertEquals(9, HandScorer.scoreGroup(Arrays.asList(104, 104, 104, 104)));
        // 二七十 in suit 2 scores 6, while a plain run in suit 1 scores 0.
        assertEquals(6, HandScorer.scoreGroup(Arrays.asList(202, 207, 210)));
        assertEquals(0, HandScorer.scoreGroup(Arrays.asList(104, 105, 106)));
    }

    @Test
    public void fanNamesGiveTheirPoints() {
        // The surrounding spaces do not stop the lookup; a name with no entry gives null rather
        // than zero.
        assertEquals(Integer.valueOf(50), MahjongScoring.lookupFanPoints(" 5\u5143 "));
        assertNull(MahjongScoring.lookupFanPoints("6\u5143"));
    }

    @Test
    public void withoutARateEachBirdWinsTwentyOnTopOfTheBase() {
        WordSettlementSummary summary = new WordSettlementSummary(30, 1, null, false);
        // With one bird and no rate the total is 20, and the shown total adds the base: 30 + 20 =
        // 50.
        assertEquals(20, summary.getTotalScore());
        assertEquals(50, summary.getDisplayTotal());
    }

    @Test
    public void withARateTheBaseRoundsToTensAndBirdsFollowTheLoser() {
        WordSettlementSummary summary = new WordSettlementSummary(-15, 3, 7, true);
        assertEquals(28, summary.getBirdScore());
        // With a rate and a negative base the total takes the base's sign and is twice the bird
        // score: −2 × 28 = −56.
        assertEquals(-56, summary.getTotalScore());
        // The shown total adds the base rounded to tens: −15 becomes −20, and −56 − 20 = −76.
        assertEquals(-76, summary.getDisplayTotal());
    }

    /**
     * Static, so ids "c0", "c1", … stay distinct across every card built in a run.
     */
    private static int serial;

    private static RunFastCard card(CardFace suit, Rank rank) {
        return new RunFastCard("c" + (serial++), suit, rank);
    }

    @Test
    public void theFirstPlayMustHoldTheThreeOfSpades() {
        TypedWrapper rules = new TypedWrapper(new GameConfig(2, 1, true));
        RunFastCard threeSpade = card(CardFace.SPADE, Rank.THREE);
        RunFastCard fourHeart = card(CardFace.HEART, Rank.FOUR);
        List<RunFastCard> hand = Arrays.asList(threeSpade, fourHeart);
        // With the context flagged true, a first play without 3♠ is refused with this message,
        // while the lone 3♠ passes.
        RunFastValidationResult refused = rules.validatePlay(hand, Arrays.asList(fourHeart), null, new RunFastPlayContext(2, true), 16);
        assertFalse(refused.valid);
        assertEquals("\u9996\u5c40\u9996\u624b\u5fc5\u987b\u5305\u542b3\u2660", refused.message);
        assertTrue(rules.validatePlay(hand, Arrays.asList(threeSpade), null, new RunFastPlayContext(2, true), 16).valid);
    }

    @Test
    public void aPlayMustBeatThePreviousOne() {
        TypedWrapper rules = new TypedWrapper(new GameConfig(2, 0, true));
        RunFastCard five = card(CardFace.SPADE, Rank.FIVE);
        RunFastCard ace = card(CardFace.HEART, Rank.ACE);
        List<RunFastCard> hand = Arrays.asList(five, ace);
        // The previous play is classified on its own, then handed to validatePlay as the play to
        // beat.
        RunFastPlayPattern previousSeven = rules.classify(Arrays.asList(card(CardFace.CLUB, Rank.SEVEN)), new RunFastPlayContext(1, false));
        // A five does not beat the seven and is refused; the ace beats it and is allowed.
        assertFalse(rules.validatePlay(hand, Arrays.asList(five), previousSeven, new RunFastPlayContext(2, false), 16).valid);
        assertTrue(rules.validatePlay(hand, Arrays.asList(ace), previousSeven, new RunFastPlayContext(2, false), 16).valid);
    }

    @Test
    public void aBombBeatsATripleWithTwo() {
        TypedWrapper rules = new TypedWrapper(new GameConfig(2, 0, true));
        RunFastPlayContext context = new RunFastPlayContext(16, false);
        RunFastPlayPattern triple = rules.classify(Arrays.asList(card(CardFace.SPADE, Rank.ACE), card(CardFace.HEART, Rank.ACE),
                card(CardFace.CLUB, Rank.ACE), card(CardFace.SPADE, Rank.THREE), card(CardFace.HEART, Rank.FOUR)), context);
        RunFastPlayPattern bomb = rules.classify(Arrays.asList(card(CardFace.SPADE, Rank.FIVE), card(CardFace.HEART, Rank.FIVE),
                card(CardFace.CLUB, Rank.FIVE), card(CardFace.DIAMOND, Rank.FIVE)), context);
        assertEquals(PlayPattern.TRIPLE_WITH_TWO, triple.type);
        assertEquals(PlayPattern.BOMB, bomb.type);
        // The first argument is the play already on the table and the second the challenger: the
        // bomb beats the triple-with-two, not the other way round.
        assertTrue(TypedWrapper.beats(triple, bomb));
        assertFalse(TypedWrapper.beats(bomb, triple));
    }

    @Test
    public void whenTheOpponentHasOneCardASingleMustBeTheHighest() {
        TypedWrapper rules = new TypedWrapper(new GameConfig(2, 2, true));
        RunFastCard five = card(CardFace.SPADE, Rank.FIVE);
        RunFastCard two = card(CardFace.HEART, Rank.TWO);
        List<RunFastCard> hand = Arrays.asList(five, two);
        // The last argument is 1 here rather than 16, which is the case where the lower single is
        // refused and only the two, the hand's highest, is allowed.
        RunFastValidationResult refused = rules.validatePlay(hand, Arrays.asList(five), null, new RunFastPlayContext(2, false), 1);
        assertFalse(refused.valid);
        assertTrue(rules.validatePlay(hand, Arrays.asList(two), null, new RunFastPlayContext(2, false), 1).valid);
    }

    // ---- the two-player word-card table (MahjongTable): meld checks, the forced win, a drawn wall ----

    private static MahjongTable wordTable(Integer... humanHand) {
        MahjongTable table = new MahjongTable(Seat.HUMAN, new ShuffledListSupplier(null, null, 1));
        table.handOf(Seat.HUMAN).addAll(Arrays.asList(humanHand));
        return table;
    }

    @Test
    public void pengTakesExactlyTwoCopiesAndLeavesACardToPlay() {
        // Two copies in hand plus the claimed tile make the peng, and the 110 is still there to
        // discard.
        assertTrue(wordTable(105, 105, 110).canFormPeng(105, Seat.HUMAN));
        // Three copies are a kan (偎/跑 instead); a bare pair would leave nothing to discard.
        assertFalse(wordTable(105, 105, 105, 110).canFormPeng(105, Seat.HUMAN));
        assertFalse(wordTable(105, 105).canFormPeng(105, Seat.HUMAN));
    }

    @Test
    public void chiNeverBreaksAKanNorTakesAPassedCard() {
        MahjongTable table = wordTable(103, 104, 109, 110);
        assertFalse(table.chiCandidates(102, Seat.HUMAN).isEmpty());
        ((java.util.Set) table.passedTiles.get(Seat.HUMAN)).add(102);
        assertTrue(table.chiCandidates(102, Seat.HUMAN).isEmpty());
        // Three 103s in hand block the chi that would take one of them.
        assertTrue(wordTable(103, 103, 103, 104, 109, 110).chiCandidates(102, Seat.HUMAN).isEmpty());
    }

    @Test
    public void aWallCardTurnsAPengIntoAPaoButADiscardOnlyAWei() {
        MahjongTable table = wordTable(110);
        List melds = (List) table.melds.get(Seat.HUMAN);
        melds.add(new Meld(MeldKind.PENG, Arrays.asList(106, 106, 106)));
        // The same tile completes a PENG meld into a pao upgrade only when it comes from the wall;
        // from a discard findMeldIndex gives null.
        assertTrue(table.findMeldIndex(Seat.HUMAN, 106, new WallDraw(Seat.ROBOT)) instanceof PaoUpgradeOption);
        assertNull(table.findMeldIndex(Seat.HUMAN, 106, new HandDiscard(Seat.ROBOT)));
        melds.set(0, new Meld(MeldKind.WEI, Arrays.asList(106, 106, 106)));
        // A WEI meld, in contrast, is upgraded by a discarded tile too.
        assertTrue(table.findMeldIndex(Seat.HUMAN, 106, new HandDiscard(Seat.ROBOT)) instanceof PaoUpgradeOption);
    }

    @Test
    public void aDrawnCardMakesAWeiFromAPairAndATiFromAKanOrAWei() {
        // Each source of a fourth or third copy maps to its own option type: a pair in hand gives
        // FlaggedSize, three in hand ToggleItem, a WEI meld CountedItem, and a tile with no match
        // null.
        assertTrue(wordTable(104, 104, 110).findKongOption(104, Seat.HUMAN) instanceof FlaggedSize);
        assertTrue(wordTable(104, 104, 104, 110).findKongOption(104, Seat.HUMAN) instanceof ToggleItem);
        MahjongTable table = wordTable(110);
        ((List) table.melds.get(Seat.HUMAN)).add(new Meld(MeldKind.WEI, Arrays.asList(104, 104, 104)));
        assertTrue(table.findKongOption(104, Seat.HUMAN) instanceof CountedItem);
        assertNull(table.findKongOption(105, Seat.HUMAN));
    }

    @Test
    public void aWinningDiscardMustBeTakenAndTheShooterPays() {
        List<Integer> hand = winningHand();
        // The hand without one 205 is 20 tiles that win on 205, which the robot holds at index 0.
        hand.remove(Integer.valueOf(205));
        MahjongTable table = wordTable(hand.toArray(new Integer[0]));
        table.handOf(Seat.ROBOT).addAll(Arrays.asList(205, 101));
        table.state = GamePhase.PLAYING;
        table.turnSeat = Seat.ROBOT;
        assertTrue(table.discardTile(0, Seat.ROBOT));
        // Resolving the discard gives the human no choice: the round ends at once with the human
        // as winner.
        table.continueAfterReveal();
        // 放炮必胡: no prompt, the human wins at once and the discarder loses the same 胡息.
        assertEquals(GamePhase.FINISHED, table.state);
        assertEquals(Seat.HUMAN, table.roundResult.winner);
        assertEquals("\u653e\u70ae\u7f5a", table.settlement.resultName);
        // 18 is the discard-win score found above (21 less 3 for the triplet), and the robot loses
        // exactly that much.
        assertEquals(18, table.scoreOf(Seat.HUMAN));
        assertEquals(-18, table.scoreOf(Seat.ROBOT));
    }

    @Test
    public void aDrawnWallCostsOnlyTheDealerTen() {
        MahjongTable table = wordTable(110);
        table.drawFromWall(Seat.ROBOT);
        // The only seat whose score drops is the human's, by ten, while the robot stays at 0.
        assertEquals("\u9ec4\u5e84", table.statusText);
        assertEquals(-10, table.scoreOf(Seat.HUMAN));
        assertEquals(0, table.scoreOf(Seat.ROBOT));
    }
}
