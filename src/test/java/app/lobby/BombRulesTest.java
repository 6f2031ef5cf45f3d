package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.obnevio.chesslobby.GamesJobsTest;
import com.obnevio.chesslobby.LobbyTestSupport;
import com.obnevio.chesslobby.MainActivity;

/** Xinhua Bomb combos: recognition, what beats what, bomb ranking and the joker bomb's score; a local round against robots. */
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

    /**
     * A local Xinhua Bomb round against robots, opened as EventHandler opens a table with no club players and driven
     * by its own touch: ☰ and back, 准备, the five laid face down (点这里铺五张) and revealed by swipes, 不包, a refused
     * play, a play of tapped cards, 提示, 要不起, the settlement and its exit. No tap of the app opens this table (club
     * and online bomb tables are four-player tables that the server runs), so it is not a job test.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h400dp-land")
    public void xinhuaBombRoundPlaysByTapsToItsSettlement() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // A debug build: only there a local round is settled with the server (TableView.onRoundFinished).
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity.startBombRoom(activity, "local-bomb-2", false, true, null, 3, 8, 2);
        LobbyTestSupport.await(() -> activity.tableView.isAttachedToWindow());
        TableView table = activity.tableView;
        GameRoom2 game = table.gameState;
        ActionButtonsView row = (ActionButtonsView) activity.bombLayer.getChildAt(1);

        runTable(table, () -> row.readyView != null);
        // ☰ (beside the room card) opens the table's quick settings, and the row waits until 继续游戏 closes them.
        RectF menu = (RectF) table.buttonRects.get("menu");
        drag(activity, table, menu.centerX(), menu.centerY(), menu.centerX(), menu.centerY());
        LobbyTestSupport.await(() -> activity.xinhuaQuickSettings != null && ids(row).isEmpty());
        LobbyTestSupport.findText(activity.xinhuaQuickSettings, "\u7ee7\u7eed\u6e38\u620f").performClick(); // 继续游戏
        runTable(table, () -> activity.xinhuaQuickSettings == null && row.readyView != null);
        row.readyView.readyButton.performClick();
        runTable(table, () -> table.phase == GamePhase2.SHUFFLING);
        drag(activity, table, 1100, 80, 1100, 80); // 点这里铺五张
        runTable(table, () -> table.phase == GamePhase2.CUTTING);
        // This table's deal has the player cut: a drag across the deck.
        drag(activity, table, 400, 330, 935, 330);
        assertNotNull(game.state.cutCard);
        assertEquals("\u5207\u724c\u5b8c\u6210", game.state.lastActionText); // 切牌完成
        // Dealt, the five lie face down; a swipe across the first three reveals them, each other one is revealed by
        // pulling it up, then 包庄/不包 show on the own turn.
        runTable(table, () -> game.isPoisonSeatTurn() && table.handCards.size() == 5);
        assertTrue(ids(row).isEmpty());
        int secondsLeft = game.state.poisonCountdown; // the own 60 s to choose run down a second at a time
        long since = SystemClock.uptimeMillis();
        FivePoint first = fiveAt(table, 0), third = fiveAt(table, 2);
        drag(activity, table, first.x, first.y, third.x, third.y);
        runTable(table, () -> table.activeIds.size() == 3);
        for (int i = 3; i < 5; i++) {
            FivePoint p = fiveAt(table, i);
            drag(activity, table, p.x, p.y, p.x, p.y - 200);
            runTable(table, () -> true);
        }
        assertEquals(Arrays.asList("poison", "decline"), ids(row));
        runTable(table, () -> SystemClock.uptimeMillis() - since >= 4000);
        assertTrue(secondsLeft - game.state.poisonCountdown <= (SystemClock.uptimeMillis() - since) / 1000 + 1);
        press(row, "\u4e0d\u5305");
        assertEquals(Boolean.FALSE, game.state.poisonDecisions.get(0));

        boolean refused = false, tapped = false, hinted = false, passed = false;
        while (true) {
            runTable(table, () -> game.state.phase == DealPhase.FINISHED || ids(row).contains("play"));
            if (game.state.phase == DealPhase.FINISHED) {
                break;
            }
            int held = game.state.userHand.size();
            BombPlay lead = game.getLeadPlay();
            BombCard single = null;
            for (Object card : tappable(table)) {
                if (!"\u738b".equals(((BombCard) card).rank) && (lead == null || lead.cards.size() == 1 && ((BombCard) card).order > lead.rank)) {
                    single = (BombCard) card;
                }
            }
            if (!refused && lead != null) {
                // Two cards of different ranks make no play that beats the last: the rules refuse it and the hand stays.
                List<BombCard> two = twoUnmatched(table);
                tapCard(activity, table, two.get(0));
                tapCard(activity, table, two.get(1));
                assertEquals(2, game.state.selectedCardIds.size());
                press(row, "\u51fa\u724c");
                runTable(table, () -> true);
                assertEquals(held, game.state.userHand.size());
                assertEquals("\u5f53\u524d\u724c\u578b\u538b\u4e0d\u8fc7", game.state.lastActionText); // 当前牌型压不过
                tapCard(activity, table, two.get(0));
                tapCard(activity, table, two.get(1));
                refused = true;
            }
            if (!tapped && single != null) {
                tapCard(activity, table, single);
                press(row, "\u51fa\u724c");
                runTable(table, () -> true);
                assertEquals(held - 1, game.state.userHand.size());
                tapped = true;
            } else if (((Action2) row.actions.get(1)).enabled) {
                press(row, "\u63d0\u793a");
                if (ids(row).contains("play")) {
                    press(row, "\u51fa\u724c");
                } else {
                    // Cards that play in several ways: the bar of modes over them takes the place of 出牌.
                    runTable(table, () -> !table.actionMap.isEmpty());
                    RectF mode = (RectF) table.actionMap.values().iterator().next();
                    drag(activity, table, mode.centerX(), mode.centerY(), mode.centerX(), mode.centerY());
                }
                runTable(table, () -> true);
                assertTrue(game.state.userHand.size() < held);
                hinted = true;
            } else {
                press(row, "\u8981\u4e0d\u8d77");
                runTable(table, () -> true);
                passed = true;
            }
        }
        assertTrue(refused && tapped && hinted && passed);
        assertTrue(game.state.lastActionText.endsWith("\u6240\u5728\u961f\u4f0d\u83b7\u80dc")); // 所在队伍获胜
        // After its reveal the settlement report shows a line per seat; its exit leaves for the lobby.
        BombReportView report = (BombReportView) activity.bombLayer.getChildAt(2);
        runTable(table, () -> report.getVisibility() == View.VISIBLE);
        assertEquals(4, report.currentItem.players.size());
        // The round is settled with the stand-in as a local-bomb round.
        LobbyTestSupport.await(() -> AccountWallet.loadPending(AccountWallet.ownerId).isEmpty());
        JSONObject bomb = LobbyTestSupport.call(LobbyTestSupport.server(), AccountWallet.authToken, "/club/me/ratings", null)
                .getJSONObject("games").getJSONObject("bomb");
        assertEquals(1, bomb.getInt("total"));
        GamesJobsTest.tapBoard(activity, report.tableView, false);
        LobbyTestSupport.await(() -> !table.isAttachedToWindow());
        // Released, the table lets go of its bitmaps; the bent five's curve samples are none.
        table.release();
    }

    /** The middle of the i-th of the five as the table draws it. */
    private static FivePoint fiveAt(TableView table, int i) {
        RectF at = (RectF) table.layoutCards().get(((BombCard) table.handCards.get(i)).cardId);
        return TableView.projectCard(table, 0.5f, 0.5f, i, table.cardAlphas[i], at != null ? at : new RectF());
    }

    /** The ids of the action row's buttons while it shows. */
    private static List ids(ActionButtonsView row) {
        List ids = new ArrayList();
        for (Object action : row.getVisibility() == View.VISIBLE ? row.actions : Collections.emptyList()) {
            ids.add(((Action2) action).id);
        }
        return ids;
    }

    /** The hand's cards that a tap at their drawn centre reaches (no card drawn later covers it). */
    private static List tappable(TableView table) {
        List cards = new ArrayList();
        for (Object card : table.cardOrder) {
            RectF rect = (RectF) table.cardRects.get(((BombCard) card).cardId);
            Object hit = null;
            for (Object entry : table.cardRects.entrySet()) {
                if (rect != null && ((RectF) ((java.util.Map.Entry) entry).getValue()).contains(rect.centerX(), rect.centerY())) {
                    hit = ((java.util.Map.Entry) entry).getKey();
                }
            }
            if (((BombCard) card).cardId.equals(hit)) {
                cards.add(card);
            }
        }
        return cards;
    }

    private static List<BombCard> twoUnmatched(TableView table) {
        for (Object first : tappable(table)) {
            for (Object second : tappable(table)) {
                if (((BombCard) first).order != ((BombCard) second).order && !"\u738b".equals(((BombCard) first).rank)
                        && !"\u738b".equals(((BombCard) second).rank)) {
                    return Arrays.asList((BombCard) first, (BombCard) second);
                }
            }
        }
        throw new AssertionError("no two cards of different ranks");
    }

    private static void tapCard(MainActivity activity, TableView table, BombCard card) {
        RectF rect = (RectF) table.cardRects.get(card.cardId);
        drag(activity, table, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
        runTable(table, () -> true);
    }

    /** Runs the table's clock a fifth of a second at a time, drawing a frame each step, until the condition holds. */
    private static void runTable(TableView table, BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            GamesJobsTest.drawn(table);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GamesJobsTest.drawn(table);
        assertTrue(condition.getAsBoolean());
    }

    private static void press(ActionButtonsView row, String label) {
        View button = LobbyTestSupport.findText(row, label);
        assertNotNull(label, button);
        button.performClick();
    }

    /** A finger on the table at table units (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(MainActivity activity, TableView table, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        table.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i <= 4; i++) {
            float x = at[0] + table.toScreenX(x0 + (x1 - x0) * i / 4);
            float y = at[1] + table.toScreenY(y0 + (y1 - y0) * i / 4);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, x, y, 0));
            if (i == 4) {
                decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
