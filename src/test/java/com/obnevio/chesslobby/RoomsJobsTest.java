package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lobby.GameUtils;
import app.lobby.BombVariant;
import app.lobby.CreateRoomPanel;
import app.lobby.DialogShowListener;
import app.lobby.GameBoardView2;
import app.lobby.GamePhase;
import app.lobby.GameType;
import app.lobby.GameType2;
import app.lobby.LobbyCallback4;
import app.lobby.MatchState;
import app.lobby.MatchmakingSession;
import app.lobby.MatchmakingTicket;
import app.lobby.MenuSection;
import app.lobby.Opponent;
import app.lobby.ReadyButtonBar;
import app.lobby.RoomLevel;
import app.lobby.Splitter;
import app.lobby.SwitchTask;
import standin.GameServerStandIn;

/** Rooms (J7-J9): create a room, join one by its code, matchmaking with cancel (J10 is in TableJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class RoomsJobsTest {

    /** J7: the create-room panel, 跑得快 and the default level, creates an online room that the app then follows. */
    @Test
    public void createRoomFromPanelOpensOnlineRoom() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        activity.openProfileScreen(MenuSection.CREATE_ROOM);
        CreateRoomPanel panel = activity.profileScreen.createRoomPanel;
        findDescription(panel, "跑得快，2人桌").performClick();
        panel.findViewWithTag("primary").performClick(); // 下一步
        panel.findViewWithTag("primary").performClick(); // 创建房间
        LobbyTestSupport.await(() -> activity.pollRoomCode != null);

        JSONObject room = server.room(activity.pollRoomCode);
        assertEquals("runFast", room.getString("game"));
        assertEquals("online", room.getString("scope"));
        assertEquals("5毛", room.getString("level"));
        assertEquals(1, room.getJSONArray("players").length());
        assertNull(activity.profileScreen); // the create screen is closed
    }

    /** J7 with J13: a 放炮罚 room created from the panel opens the word-card table, whose 准备 readies the seat on the server. */
    @Test
    public void createWordCardRoomOpensTableAndReadies() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        activity.openProfileScreen(MenuSection.CREATE_ROOM);
        CreateRoomPanel panel = activity.profileScreen.createRoomPanel;
        findDescription(panel, "\u653e\u70ae\u7f5a\uff0c2\u4eba\u684c").performClick();
        panel.findViewWithTag("primary").performClick(); // 下一步
        panel.findViewWithTag("primary").performClick(); // 创建房间
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null && activity.wordCardsScreen.getWidth() > 0
                && activity.wordCardsScreen.activeTurn.lastRoomKey != null); // the room's first game state has come
        GameBoardView2 board = activity.wordCardsScreen;
        String code = activity.pollRoomCode;
        assertEquals("wordCards", server.room(code).getString("game"));
        assertEquals(Collections.singletonList("\u51c6\u5907"), board.humanButtons());

        RectF ready = board.buttonRect(0);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ready.centerX(), ready.centerY(), 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, ready.centerX(), ready.centerY(), 0));
        LobbyTestSupport.await(() -> board.hasBirdHit); // the reloaded seats show this seat ready
        assertEquals(1, LobbyTestSupport.readyOf(server.room(code), GameUtils.getDefaultState().currentAccountId));
        assertEquals(Collections.singleton(0), board.activeIndexes);
        assertEquals(GamePhase.WAITING, board.game.state); // the second seat is still empty
    }

    /** J7 rule: lobby Xinhua Bomb rooms cannot be created; the panel shows the lock and sends nothing. */
    @Test
    public void lobbyBombCreationIsLocked() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        activity.openProfileScreen(MenuSection.CREATE_ROOM);
        CreateRoomPanel panel = activity.profileScreen.createRoomPanel;
        findDescription(panel, "三副炸弹，创建已锁定").performClick();
        View primary = panel.findViewWithTag("primary");
        assertFalse(primary.isEnabled());
        assertNotNull(LobbyTestSupport.findText(panel, "已锁定"));
        panel.onPrimaryClick();
        assertFalse(panel.creating);
        assertNotNull(activity.profileScreen);
    }

    /** J8: the room-number keypad rejects a short code with its message, then joins the room a second player opened. */
    @Test
    public void joinByRoomCode() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String code = LobbyTestSupport.othersRunFastRoom(server);
        activity.lobbyView.setGame(GameType.RUN_FAST);
        EditText input = new EditText(activity);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(input)
                .setPositiveButton("加入", null).setNegativeButton("取消", null).create();
        dialog.show();
        // The keypad dialog's on-show step, which puts the code check on its join button.
        new DialogShowListener(activity, dialog, input).onShow(dialog);

        input.setText(code.substring(0, 5));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入完整的 6 位房间号", String.valueOf(input.getError()));
        assertTrue(dialog.isShowing());

        input.setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LobbyTestSupport.await(() -> code.equals(activity.onlineRoomCode));
        assertEquals(2, server.room(code).getJSONArray("players").length());
        assertFalse(dialog.isShowing());
    }

    /** J9: a matchmaking ticket waits in the server's queue while searching; cancel takes it out. */
    @Test
    public void matchmakingSearchesThenCancels() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String other = LobbyTestSupport.guestToken(server);
        MatchmakingSession session = matchmaking(activity);
        LobbyTestSupport.await(() -> {
            session.currentState();
            return waitingTickets(server, other) == 1;
        });
        assertEquals(MatchState.SEARCHING, session.currentState().phase);

        session.cancel();
        LobbyTestSupport.await(() -> waitingTickets(server, other) == 0);
        assertEquals(MatchState.CANCELLED, session.currentState().phase);
    }

    /** J9: once a second player waits in the same pool, the server seats both and the search turns to the invitation. */
    @Test
    public void matchmakingFindsSecondPlayer() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String other = LobbyTestSupport.guestToken(server);
        JSONObject ticket = new JSONObject().put("ticket", UUID.randomUUID().toString()).put("game", "runFast")
                .put("level", "5毛").put("deckCount", 3);
        LobbyTestSupport.call(server, other, "/club/online/match", ticket);
        MatchmakingSession session = matchmaking(activity);
        LobbyTestSupport.await(() -> session.currentState().phase == MatchState.INVITED);

        JSONObject room = server.room(session.currentState().roomId);
        assertEquals(2, room.getJSONArray("players").length());
        assertTrue(LobbyTestSupport.readyOf(room, GameUtils.getDefaultState().currentAccountId) >= 0); // seated
        assertEquals(2, session.currentState().players.size());
    }

    /** A Run Fast (two-player, 5毛) search as the lobby's quick join starts it, reporting into the lobby's room list. */
    private static MatchmakingSession matchmaking(MainActivity activity) {
        Splitter variant = new Splitter();
        variant.pattern = BombVariant.THREE_DECKS;
        MatchmakingTicket ticket = new MatchmakingTicket("runFast", RoomLevel.HALF_YUAN.code, 3, message -> null,
                new LobbyCallback4(activity.roomGeneration, activity, GameType.RUN_FAST, "", GameType2.RUN_FAST,
                        RoomLevel.HALF_YUAN, BombVariant.THREE_DECKS, variant),
                false, new SwitchTask(value -> null));
        return new MatchmakingSession(GameType2.RUN_FAST,
                new Opponent(GameUtils.getDefaultState().currentAccountId, "我", null), ticket);
    }



    /** The Run Fast tickets waiting in the queue, as the lobby's room list reports them. */
    private static int waitingTickets(GameServerStandIn server, String token) {
        try {
            JSONArray counts = LobbyTestSupport.call(server, token, "/club/online/runFast/rooms", null).getJSONArray("matchingCounts");
            int total = 0;
            for (int i = 0; i < counts.length(); i++) {
                total += counts.getJSONObject(i).getInt("count");
            }
            return total;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }


    private static View findDescription(View root, String description) {
        if (root.getContentDescription() != null && description.contentEquals(root.getContentDescription())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findDescription(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
