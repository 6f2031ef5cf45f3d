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

    // Four seats holding one card each; seats 1 and 2 hold the two red jokers of a three-deck game.
    private static GameRoom2 dealtRoom() {
        GameRoom2 room = new GameRoom2(3, "r", new ArrayList());
        ArrayList hands = new ArrayList();
        for (int seat = 0; seat < 4; seat++) {
            ArrayList hand = new ArrayList();
            hand.add(seat == 1 || seat == 2 ? new BombCard(15, "red-joker-" + seat, "\u738b", "\u2605", true) : card(7 + seat, "\u2660"));
            hands.add(hand);
        }
        room.hands = hands;
        return room;
    }

    @Test
    public void aSeatThatTakesThePoisonPlaysAloneAgainstTheOtherThree() {
        GameRoom2 room = dealtRoom();
        room.decidePoison(2, true);
        assertEquals(DealPhase.PLAYING, room.state.phase);
        assertEquals(Integer.valueOf(2), room.state.poisonPlayer);
        assertEquals(2, room.state.currentPlayer);
        assertEquals(java.util.Arrays.asList(1, 1, 0, 1), ArrayUtils.toList(room.seatTeam));
    }

    @Test
    public void whenAllFourRefuseTheRedJokerHoldersBecomePartnersSeatedOpposite() {
        GameRoom2 room = dealtRoom();
        for (int seat : new int[] {0, 3, 2, 1}) {
            room.decidePoison(seat, false);
        }
        assertEquals(DealPhase.PLAYING, room.state.phase);
        assertEquals(null, room.state.poisonPlayer);
        assertEquals(java.util.Arrays.asList(0, 1, 3, 2), room.state.seatPlayers);
        assertEquals(room.seatTeam[1], room.seatTeam[2]);
        assertEquals(room.seatTeam[0], room.seatTeam[3]);
        assertFalse(room.seatTeam[0] == room.seatTeam[1]);
    }

    @Test
    public void finishTitlesFollowTheFinishOrderAndTheLastSeatIsXiaYouOnceItsHandIsEmpty() {
        GameRoom2 room = new GameRoom2(3, "r", new ArrayList());
        XinhuaBombMatchState playing = XinhuaBombMatchState.copy(room.state, null, null, null,
                new ArrayList(java.util.Arrays.asList(0, 5, 0, 0)), null, null, 0, null, null, null, null, null, 0, null,
                null, 0, null, null, null, 0, null, null, java.util.Arrays.asList(2, 0, 3), null, false, false, null,
                false, false, 0, 0, 0, null, 0, null, null, null, ~(0x8 | 0x800000), 63);
        room.state = playing;
        assertEquals("\u4e0a\u6e38", room.getFinishLabel(2));
        assertEquals("\u4e8c\u6e38", room.getFinishLabel(0));
        assertEquals("\u4e09\u6e38", room.getFinishLabel(3));
        assertEquals(null, room.getFinishLabel(1));
        room.state = XinhuaBombMatchState.copy(playing, null, null, null, new ArrayList(java.util.Arrays.asList(0, 0, 0, 0)),
                null, null, 0, null, null, null, null, null, 0, null, null, 0, null, null, null, 0, null, null, null, null,
                false, false, null, false, false, 0, 0, 0, null, 0, null, null, null, ~0x8, 63);
        assertEquals("\u4e0b\u6e38", room.getFinishLabel(1));
    }

    @Test
    public void theSeatTheCutFallsToChoosesFirstAndTheOwnPlayLeavesTheShownHand() {
        GameRoom2 room = new GameRoom2(3, "r", new ArrayList());
        room.startNewRound();
        room.applyAction(new StateMapper(14));
        room.cutDeck(0.3f);
        int starter = room.state.startingPlayer;
        // The deal's end (TableView's step) hands the own hand to the state and asks the starting seat first.
        ArrayList counts = new ArrayList();
        for (Object hand : room.hands) {
            counts.add(((List) hand).size());
        }
        room.applyAction(new ImageCache(room, counts, 13));
        assertEquals(DealPhase.CHOOSING_POISON, room.state.phase);
        assertEquals(Integer.valueOf(starter), room.state.poisonDecisionPlayer);
        assertEquals(room.hands.get(0), room.state.userHand);
        room.decidePoison(starter, true);
        room.state = XinhuaBombMatchState.copy(room.state, null, null, null, null, null, null, 0, null, null, null, null,
                null, 0, null, null, 0, null, null, null, 0, null, null, null, null, false, false, null, false, false, 0,
                0, 0, null, 0, null, null, null, ~0x40, 63);
        BombCard first = (BombCard) ((List) room.hands.get(0)).get(0);
        room.playCardsFrom(BombCombos.INSTANCE.firstCombo(java.util.Arrays.asList(first)), 0);
        assertEquals(room.hands.get(0), room.state.userHand);
        assertFalse(room.state.userHand.contains(first));
        assertTrue(room.state.lastActionText.contains("\u51fa\u4e86")); // 出了
    }
}
