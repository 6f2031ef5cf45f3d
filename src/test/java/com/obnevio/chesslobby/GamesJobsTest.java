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
import app.lobby.BombReportView;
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
        // A debug build: only there a local round is settled with the server (TableView.onRoundFinished).
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity.startBombRoom(activity, "local-bomb", false, true, null, 3, 8, 2);
        TableView table = activity.tableView;
        assertNotNull(table);
        LobbyTestSupport.await(() -> table.isAttachedToWindow());
        assertEquals(GamePhase2.WAITING, table.phase);

        table.handleCommand("ready");
        runTable(table, () -> table.gameState.isPoisonSeatTurn());
        table.handleCommand("decline");
        runTable(table, () -> table.phase == GamePhase2.PLAYING);
        table.handleCommand("trustee");
        runTable(table, () -> table.gameState.state.phase == DealPhase.FINISHED);
        assertTrue(table.gameState.state.lastActionText.endsWith("\u6240\u5728\u961f\u4f0d\u83b7\u80dc"));
        // After its reveal the table shows the settlement report, a line per seat: seat 0's team won a point.
        BombReportView report = (BombReportView) activity.bombLayer.getChildAt(1);
        runTable(table, () -> report.getVisibility() == View.VISIBLE);
        assertEquals(4, report.currentItem.players.size());
        assertEquals(Integer.valueOf(1), ((TileState) report.currentItem.players.get(0)).roundScore);

        // The round is settled with the stand-in as a local-bomb round that seat 0's team won.
        LobbyTestSupport.await(() -> "\u8d26\u672c\u5df2\u540c\u6b65".equals(AccountWallet.statusText));
        assertTrue(AccountWallet.loadPending(AccountWallet.ownerId).isEmpty());
        JSONObject bomb = LobbyTestSupport.call(LobbyTestSupport.server(), AccountWallet.authToken, "/club/me/ratings", null)
                .getJSONObject("games").getJSONObject("bomb");
        assertEquals(1, bomb.getInt("wins"));
    }

    /** Runs the table's clock a fifth of a second at a time, drawing a frame each step, until the condition holds. */
    private static void runTable(TableView table, BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            drawn(table);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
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
