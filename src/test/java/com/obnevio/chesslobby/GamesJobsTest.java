package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

/** J11-J15: local games against robots, started as EventHandler (kind 4) starts a room without a server seat list. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {
    @Test
    public void xinhuaBombRobotsGetReadyAndTheDealReachesTheCut() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        MainActivity.startBombRoom(activity, "local-bomb", false, true, null, 3, 8, 2);
        TableView table = activity.tableView;
        assertNotNull(table);
        LobbyTestSupport.await(() -> table.isAttachedToWindow());
        assertEquals(GamePhase2.WAITING, table.phase);

        table.handleCommand("ready");
        // The table moves on from shuffling as its frames are drawn.
        LobbyTestSupport.await(() -> drawn(table) && table.phase == GamePhase2.CUTTING);
        assertEquals(Arrays.asList(true, true, true, true), table.flightTracker.state.readyPlayers);
        assertFalse(((List) table.flightTracker.hands.get(0)).isEmpty());
    }

    private static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    @Test
    public void runFastDealsFifteenAndTheRobotAnswersAPlay() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        MainActivity.startRunFastRoom(activity, "local-runfast", false, true, null, 0, 2);
        GameTableView table = activity.runFastScreen;
        assertNotNull(table);
        LobbyTestSupport.await(() -> table.isAttachedToWindow());

        table.handleAction("ready");
        LobbyTestSupport.await(() -> table.phase == RoomState.PLAYING && table.tableState.state.currentPlayer == Seat2.HUMAN);
        RunFastMatchState dealt = table.tableState.state;
        assertEquals(15, dealt.humanCardsRemaining);

        // The lead: the 3 of spades when held (the first play must hold it), else the lowest card.
        RunFastCard lead = null;
        for (Object next : table.tableState.humanHand) {
            RunFastCard card = (RunFastCard) next;
            if (lead == null || card.id.equals("\u2660-3") || !lead.id.equals("\u2660-3") && card.rank.value < lead.rank.value) {
                lead = card;
            }
        }
        table.selectedCards.add(lead.id);
        table.handleAction("play");
        LobbyTestSupport.await(() -> table.tableState.state.humanCardsRemaining == 14
                && table.tableState.state.currentPlayer == Seat2.HUMAN);
        assertNotEquals(dealt.lastActionText, table.tableState.state.lastActionText);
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
