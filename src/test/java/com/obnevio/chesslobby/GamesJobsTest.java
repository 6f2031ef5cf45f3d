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
import android.view.View;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lobby.AccountWallet;
import app.lobby.BombReportView;
import app.lobby.DealPhase;
import app.lobby.EventHandler;
import app.lobby.GamePhase2;
import app.lobby.GameSession2;
import app.lobby.GameTableView;
import app.lobby.MenuEntry;
import app.lobby.PlayState;
import app.lobby.RoundResult;
import app.lobby.RoomState;
import app.lobby.RunFastCard;
import app.lobby.RunFastMatchState;
import app.lobby.Seat2;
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
    public void runFastRoundPlaysToItsSettlement() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        MainActivity.startRunFastRoom(activity, "local-runfast", false, true, null, 0, 2);
        GameTableView table = activity.runFastScreen;
        LobbyTestSupport.await(() -> table.isAttachedToWindow());
        table.handleAction("ready");
        LobbyTestSupport.await(() -> table.phase == RoomState.PLAYING && table.tableState.state.currentPlayer == Seat2.HUMAN);

        // Each turn plays the table's own hint, or passes when there is none.
        List history = ((GameSession2) table.gameController).history;
        while (table.tableState.state.phase != PlayState.FINISHED) {
            int acted = history.size();
            table.handleAction("hint");
            table.handleAction(table.selectedCards.isEmpty() ? "pass" : "play");
            LobbyTestSupport.await(() -> table.tableState.state.phase == PlayState.FINISHED
                    || history.size() > acted && table.tableState.state.currentPlayer == Seat2.HUMAN);
        }
        RoundResult result = table.tableState.state.result;
        assertNotNull(result);
        assertEquals(0, result.winner == Seat2.HUMAN ? table.tableState.state.humanCardsRemaining
                : table.tableState.state.opponentCardsRemaining);
        // The settlement shows once its second has passed and the card effects are done.
        LobbyTestSupport.await(() -> drawn(table) && result.equals(table.roundState));
        assertTrue(table.animating);
        assertEquals(1, table.bottomLayer.getChildCount());
    }

    @Test
    public void mahjongPracticeAsksForARealTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        new EventHandler(4, activity).apply2(MenuEntry.MAHJONG, "local-mahjong-practice", Collections.emptyList());
        assertEquals("\u8bf7\u9009\u62e9\u4eb2\u53cb\u5708\u771f\u4eba\u9ebb\u5c06\u684c", activity.toast);
    }
}
