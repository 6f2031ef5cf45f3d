package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.AccountWallet;
import app.lobby.ActionButtonsView;
import app.lobby.Action2;
import app.lobby.BombCard;
import app.lobby.BombReportView;
import app.lobby.GameRoom2;
import app.lobby.DealPhase;
import app.lobby.EventHandler;
import app.lobby.GamePhase2;
import app.lobby.GameBoardView;
import app.lobby.GameTableView;
import app.lobby.MenuEntry;
import app.lobby.PlayState;
import app.lobby.RoundSettlementPlayer;
import app.lobby.RoomState;
import app.lobby.TableView;
import app.lobby.TileState;

/** J11-J15: local games against robots, started as EventHandler (kind 4) starts a room without a server seat list. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {
    @Test
    public void xinhuaBombRoundAgainstRobotsPlaysToItsSettlement() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity.startBombRoom(activity, "local-bomb", false, true, null, 3, 8, 2);
        TableView table = activity.tableView;
        ActionButtonsView row = (ActionButtonsView) activity.bombLayer.getChildAt(1);
        runTable(table, () -> row.getVisibility() == View.VISIBLE && row.readyView != null);
        row.readyView.readyButton.performClick();
        // While the deck is shuffled the player asks for five cards laid face down (点这里铺五张).
        runTable(table, () -> table.phase == GamePhase2.SHUFFLING);
        drag(activity, table, 1100, 80, 1100, 80);
        assertTrue(table.faceUp);
        runTable(table, () -> table.phase == GamePhase2.CUTTING);
        System.out.println("CUT cutter=" + table.gameState.state.cuttingPlayer);
        if (table.gameState.state.cuttingPlayer == 0) {
            drag(activity, table, 400, 330, 935, 330);
        }
        runTable(table, () -> table.phase == GamePhase2.CHOOSING_POISON);
        System.out.println("POISON hand=" + table.gameState.state.userHand.size() + " five=" + table.handCards.size() + " row=" + row.actions + " dec=" + table.gameState.state.poisonDecisionPlayer);
        runTable(table, () -> table.gameState.isPoisonSeatTurn());
        for (int c = 0; c < 5; c++) {
            android.graphics.RectF r = (android.graphics.RectF) table.layoutCards().get(((app.lobby.BombCard) table.handCards.get(c)).cardId);
            app.lobby.FivePoint p = TableView.projectCard(table, 0.5f, 0.5f, c, table.cardAlphas[c], r != null ? r : new android.graphics.RectF());
            System.out.println(" card " + c + " " + r + " p=" + p.x + "," + p.y);
            drag(activity, table, p.x, p.y, p.x, p.y - 200);
            runTable(table, () -> true);
            System.out.println("  done=" + table.fiveDone + " active=" + table.activeIds + " choice=" + table.choiceMade);
        }
        press(row, "\u4e0d\u5305");
        boolean refused = false, tapped = false, hinted = false, passed = false;
        GameRoom2 game = table.gameState;
        while (true) {
            runTable(table, () -> game.state.phase == DealPhase.FINISHED || ids(row).contains("play"));
            if (game.state.phase == DealPhase.FINISHED) break;
            int held = game.state.userHand.size();
            System.out.println("TURN held=" + held + " lead=" + game.getLeadPlay() + " row=" + row.actions + " sel=" + game.state.selectedCardIds);
            if (!refused) {
                List<BombCard> two = twoUnmatched(table);
                tapCard(activity, table, two.get(0));
                tapCard(activity, table, two.get(1));
                System.out.println(" sel=" + game.state.selectedCardIds);
                press(row, "\u51fa\u724c");
                runTable(table, () -> true);
                System.out.println(" refused: " + game.state.lastActionText + " held=" + game.state.userHand.size());
                tapCard(activity, table, two.get(0));
                tapCard(activity, table, two.get(1));
                refused = true;
            }
            if (game.getLeadPlay() == null && !tapped) {
                tapCard(activity, table, (BombCard) tappable(table).get(0));
                press(row, "\u51fa\u724c");
                tapped = true;
            } else if (((Action2) row.actions.get(1)).enabled) {
                press(row, "\u63d0\u793a");
                System.out.println(" hint sel=" + game.state.selectedCardIds + " scroll=" + table.autoScrollTarget + " anim=" + table.animating + " a7=" + table.animating7 + " isA=" + table.isAnimating + " ov=" + table.animator.hasActiveOverlay() + " sh=" + table.cardDrawer.hasSelection() + " bg=" + table.buildBombGroups().size() + " deal=" + table.dealing + "/" + table.dealt + "/" + table.isReadying + " think=" + game.state.isOpponentThinking + " overlay=" + table.overlay + " ai=" + table.activeIndex + " ap=" + table.autoPlay + " ph=" + table.phase + " turn=" + game.isPlayingTurn());
                runTable(table, () -> true);
                press(row, "\u51fa\u724c");
                hinted = true;
            } else {
                press(row, "\u8981\u4e0d\u8d77");
                passed = true;
            }
            runTable(table, () -> true);
            System.out.println(" after held=" + game.state.userHand.size() + " text=" + game.state.lastActionText);
        }
        System.out.println("END " + refused + tapped + hinted + passed + " " + game.state.lastActionText);
    }

    private static List ids(ActionButtonsView row) {
        List ids = new java.util.ArrayList();
        if (row.getVisibility() == View.VISIBLE && row.actions != null) {
            for (Object action : row.actions) ids.add(((Action2) action).id);
        }
        return ids;
    }

    /** The hand's cards whose drawn rect takes a tap at its centre (the card drawn last there). */
    private static List tappable(TableView table) {
        List cards = new java.util.ArrayList();
        for (Object card : table.cardOrder) {
            android.graphics.RectF rect = (android.graphics.RectF) table.cardRects.get(((BombCard) card).cardId);
            Object hit = null;
            for (Object entry : table.cardRects.entrySet()) {
                if (rect != null && ((android.graphics.RectF) ((java.util.Map.Entry) entry).getValue()).contains(rect.centerX(), rect.centerY())) {
                    hit = ((java.util.Map.Entry) entry).getKey();
                }
            }
            if (rect != null && ((BombCard) card).cardId.equals(hit)) cards.add(card);
        }
        return cards;
    }

    private static List<BombCard> twoUnmatched(TableView table) {
        List cards = tappable(table);
        for (Object first : cards) {
            for (Object second : cards) {
                if (((BombCard) first).order != ((BombCard) second).order && !((BombCard) first).isBigJoker() && !((BombCard) second).isBigJoker()
                        && !"\u738b".equals(((BombCard) first).rank) && !"\u738b".equals(((BombCard) second).rank)) {
                    return java.util.Arrays.asList((BombCard) first, (BombCard) second);
                }
            }
        }
        throw new AssertionError("no two cards");
    }

    private static void tapCard(MainActivity activity, TableView table, BombCard card) {
        android.graphics.RectF rect = (android.graphics.RectF) table.cardRects.get(card.cardId);
        drag(activity, table, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
        runTable(table, () -> true);
    }

    /** Runs the table's clock a fifth of a second at a time, drawing a frame each step, until the condition holds. */
    private static void runTable(TableView table, BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            drawn(table);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drawn(table);
        assertTrue(condition.getAsBoolean());
    }

    private static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    private static void press(ActionButtonsView row, String label) {
        View button = LobbyTestSupport.findText(row, label);
        assertNotNull(label + " " + row.actions + " " + row.getVisibility(), button);
        button.performClick();
    }

    /** A finger on the table at table units (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(MainActivity activity, TableView table, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        table.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void runFastRoundsPlayByTapsToTheirSettlementAndDealAnew() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        List first = playRunFastRound(activity);
        // The settlement shows each seat's total; its exit (返回大厅) goes back to the lobby.
        GameBoardView board = (GameBoardView) activity.runFastScreen.bottomLayer.getChildAt(0);
        RoundSettlementPlayer me = board.roomState.players.get(0);
        assertTrue(GameBoardView.describePlayerResult(board, me).endsWith(me.total > 0 ? "+" + me.total : "" + me.total));
        tapBoard(activity, board, false);
        LobbyTestSupport.await(() -> activity.runFastScreen == null);
        // A second local game deals other hands.
        assertNotEquals(first, playRunFastRound(activity));
    }

    /** Opens a local Run Fast table, taps 准备 and plays each turn by 提示 and 出牌 to the settlement; the hand dealt. */
    private static List playRunFastRound(MainActivity activity) throws Exception {
        MainActivity.startRunFastRoom(activity, "local-runfast", false, true, null, 0, 2);
        GameTableView table = activity.runFastScreen;
        LobbyTestSupport.await(() -> drawn(table) && table.actionBar.readyView != null);
        table.actionBar.readyView.readyButton.performClick();
        LobbyTestSupport.await(() -> table.phase == RoomState.PLAYING);
        List dealt = new ArrayList(table.tableState.humanHand);
        // The robot plays at its pace; a seat that can't follow (提示 finds nothing) passes when its turn time runs out.
        for (int i = 0; i < 3000 && table.tableState.state.phase != PlayState.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View play = drawn(table) ? LobbyTestSupport.findText(table.actionBar, "\u51fa\u724c") : null;
            if (play != null) {
                LobbyTestSupport.findText(table.actionBar, "\u63d0\u793a").performClick();
                play.performClick();
            }
        }
        LobbyTestSupport.await(() -> drawn(table) && table.bottomLayer.getChildAt(0) instanceof GameBoardView);
        return dealt;
    }

    /** Taps the settlement board's primary (true) or exit button where the board draws it. */
    static void tapBoard(MainActivity activity, GameBoardView board, boolean primary) throws Exception {
        RectF rect = board.buttonRect(primary);
        float scale = board.getWidth() / 360.0f;
        int[] at = new int[2];
        board.getLocationInWindow(at);
        float x = at[0] + rect.centerX() * scale;
        float y = at[1] + rect.centerY() * scale;
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        LobbyTestSupport.await(() -> true);
    }

    @Test
    public void mahjongPracticeAsksForARealTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        new EventHandler(4, activity).apply2(MenuEntry.MAHJONG, "local-mahjong-practice", Collections.emptyList());
        assertEquals("\u8bf7\u9009\u62e9\u4eb2\u53cb\u5708\u771f\u4eba\u9ebb\u5c06\u684c", activity.toast);
    }
}
