package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.lobby.ActionButtonsView;
import app.lobby.BattleRecordView;
import app.lobby.BombReportPlayer;
import app.lobby.BombReportView;
import app.lobby.GameBoardView;
import app.lobby.GameRoom2;
import app.lobby.TableView;
import app.lobby.TileState;
import app.lobby.CreateRoomPanel;
import app.lobby.GameBoardView2;
import app.lobby.GamePhase;
import app.lobby.GameTableView;
import app.lobby.GameType;
import app.lobby.GameUtils;
import app.lobby.LobbyRoom;
import app.lobby.LobbyView2;
import app.lobby.MatchBoardView;
import app.lobby.MatchLobbyView;
import app.lobby.ReplayTableView;
import app.lobby.ReportDialogView;
import app.lobby.RoomDialog;
import standin.GameServerStandIn;

/** Rooms from the lobby by taps: create a room, join one by its code, the room list, matchmaking with cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomsJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }


    /**
     * 跑得快 tapped once selects it, tapped again opens the create panel; with 100 beans a 5元 room (500) is refused on
     * the panel's message line, and the 5毛 room created opens its table.
     */
    @Test
    public void createRoomFromLobbyOpensTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        LobbyTestSupport.await(() -> GameUtils.getDefaultState().isConfigured());
        server.setBeans(GameUtils.getDefaultState().currentAccountId, 100);
        CreateRoomPanel panel = openCreatePanel(activity, GameType.RUN_FAST);
        findDescription(panel, "跑得快，2人桌").performClick();
        panel.findViewWithTag("primary").performClick(); // 下一步
        findDescription(panel, "5元").performClick();
        panel.findViewWithTag("primary").performClick(); // 创建房间
        LobbyTestSupport.await(() -> "鱼豆不足，创建门槛为 500 鱼豆；创建不扣除".equals(panel.statusMessage));
        assertNull(activity.onlineRoomCode);
        findDescription(panel, "5毛").performClick();
        panel.findViewWithTag("primary").performClick(); // 创建房间
        LobbyTestSupport.await(() -> activity.gameTableView != null && activity.gameTableView.getWidth() > 0);

        JSONObject room = server.room(activity.onlineRoomCode);
        assertEquals("runFast", room.getString("game"));
        assertEquals("online", room.getString("scope"));
        assertEquals("5毛", room.getString("level"));
        assertEquals(1, room.getJSONArray("players").length());
        assertNull(activity.profileScreen); // the create screen is closed
    }

    /** A 放炮罚 room created from the lobby opens the word-card table, whose 准备 readies the seat on the server. */
    @Test
    public void createWordCardRoomOpensTableAndReadies() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        CreateRoomPanel panel = openCreatePanel(activity, GameType.WORD_CARDS);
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
        LobbyTestSupport.tap(activity, board, ready.centerX(), ready.centerY());
        LobbyTestSupport.await(() -> board.hasBirdHit && !board.activeIndexes.isEmpty()); // the reloaded seats show this seat ready
        assertEquals(1, LobbyTestSupport.readyOf(server.room(code), GameUtils.getDefaultState().currentAccountId));
        assertEquals(Collections.singleton(0), board.activeIndexes);
        assertEquals(GamePhase.WAITING, board.game.state); // the second seat is still empty
    }

    /** Lobby Xinhua Bomb rooms cannot be created; the panel shows the lock and its button sends nothing. */
    @Test
    public void lobbyBombCreationIsLocked() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        CreateRoomPanel panel = openCreatePanel(activity, GameType.BOMB);
        findDescription(panel, "三副炸弹，创建已锁定").performClick();
        View primary = panel.findViewWithTag("primary");
        assertFalse(primary.isEnabled());
        assertNotNull(LobbyTestSupport.findText(panel, "已锁定"));
        LobbyTestSupport.tap(activity, primary, primary.getWidth() / 2f, primary.getHeight() / 2f);
        assertFalse(panel.creating);
        assertNotNull(activity.profileScreen);
    }

    /**
     * The room-number dialog rejects a short code and answers a code of no room; a second player's 5元 room is refused
     * by its number and its card in the list while the guest holds 10 beans, then joined with 1000.
     */
    @Test
    public void joinByRoomCode() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String code = LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/online/runFast/rooms",
                new JSONObject().put("level", "5元").put("deckCount", 3)).getString("id");

        AlertDialog dialog = LobbyTestSupport.openRoomNumberDialog(activity, GameType.RUN_FAST);
        EditText input = LobbyTestSupport.find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(code.substring(0, 5));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请输入完整的 6 位房间号", String.valueOf(input.getError()));
        assertTrue(dialog.isShowing());

        String none = code.equals("999999") ? "999998" : "999999";
        input.setText(none);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        LobbyTestSupport.await(() -> "房间不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.gameTableView);

        String me = GameUtils.getDefaultState().currentAccountId;
        String refused = "进入该房间至少需要 500 鱼豆，创建房间不扣鱼豆";
        server.setBeans(me, 10);
        dialog = LobbyTestSupport.openRoomNumberDialog(activity, GameType.RUN_FAST);
        LobbyTestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LobbyTestSupport.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the same toast again is shown after 2 s
        int toasts = ShadowToast.shownToastCount();
        LobbyView2 lobby = activity.lobbyView;
        LobbyTestSupport.await(() -> indexOf(lobby, code) >= 0);
        LobbyTestSupport.tapLobby(activity, 1150f, 248f + indexOf(lobby, code) * 108f);
        LobbyTestSupport.await(() -> ShadowToast.shownToastCount() > toasts && refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.room(code).getJSONArray("players").length());
        assertNull(activity.onlineRoomCode);

        server.setBeans(me, 1000);
        LobbyTestSupport.joinRunFastRoom(activity, code);
        assertEquals(code, activity.onlineRoomCode);
        assertEquals(2, server.room(code).getJSONArray("players").length());
        // Its table's ☰ → 解散房间 and the vote: TableJobsTest.dissolveVoteIsRefusedThenAgreed.
    }

    /**
     * The lobby's room list: the 房间 tab loads a second player's Xinhua Bomb room, whose card seats the player at its
     * table, whose 准备 readies the seat. With two more guests seated and ready, the table's 准备 starts an online round
     * that the seat plays by taps to its settlement. Once the owner closes the room, the round's replay from 战绩 reports
     * two of its players.
     */
    @Test
    public void listedBombRoomCardOpensItsTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String[] guests = {LobbyTestSupport.guestToken(server), null, LobbyTestSupport.guestToken(server), LobbyTestSupport.guestToken(server)};
        String code = LobbyTestSupport.call(server, guests[0], "/club/online/bomb/rooms",
                new JSONObject().put("level", "5毛").put("deckCount", 3)).getString("id");
        LobbyView2 lobby = activity.lobbyView;
        assertEquals(GameType.BOMB, lobby.getGame()); // the lobby opens on 新化炸弹
        LobbyTestSupport.tapLobby(activity, 576f, 855f); // 房间
        LobbyTestSupport.await(() -> indexOf(lobby, code) >= 0);

        // Cards are drawn from design y 200, 96 high and 12 apart.
        LobbyTestSupport.tapLobby(activity, 1150f, 248f + indexOf(lobby, code) * 108f);
        LobbyTestSupport.await(() -> activity.tableView != null && activity.tableView.getWidth() > 0
                && activity.tableView.gameState != null);
        assertEquals(code, activity.onlineRoomCode);
        assertEquals(2, server.room(code).getJSONArray("players").length());

        // The table draws its seats, and the action row's 准备 readies this seat on the server.
        drawFrame(activity.tableView);
        // The chat button's first phrase, then a gift on the owner's seat (view seat 3), reach the room as chat.
        TableView social = activity.tableView;
        LobbyTestSupport.tap(activity, social, social.animationController.bounds.centerX(), social.animationController.bounds.centerY());
        app.lobby.ChatBubbleOverlay phrases = social.animator.board;
        LobbyTestSupport.await(() -> phrases.visible);
        float px = phrases.bounds.left + (phrases.panelX + phrases.panelWidth / 2 * phrases.overlayScale) * phrases.scale;
        float py = phrases.bounds.top + (phrases.panelY + 87 * phrases.overlayScale) * phrases.scale;
        tapTable(activity, social, px, py);
        String phrase = phrases.phrases.getJSONObject(0).getString("text");
        LobbyTestSupport.await(() -> drawn(social) && !phrases.visible && server.chat(code).toString().contains(phrase));
        RectF owner = social.hitArea(social.getSeatPoint2(social.flightTracker.getTurnIndex(3)));
        tapTable(activity, social, owner.centerX(), owner.centerY());
        LobbyTestSupport.await(() -> social.cardDrawer.pendingMove != null && drawn(social));
        RectF gift = social.cardDrawer.cellRects[1];
        LobbyTestSupport.tap(activity, social, gift.centerX() * social.cardDrawer.scale, gift.centerY() * social.cardDrawer.scale);
        LobbyTestSupport.await(() -> server.chat(code).toString().contains("gift:0:flowers"));
        ActionButtonsView row = LobbyTestSupport.find(activity.bombLayer, ActionButtonsView.class);
        LobbyTestSupport.await(() -> row.readyView != null && row.readyView.readyButton.isEnabled());
        row.readyView.readyButton.performClick();
        String me = GameUtils.getDefaultState().currentAccountId;
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 1);
        // The button then reads 取消准备, and its tap clears the seat's ready.
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(activity.tableView) && row.readyView != null && row.readyView.readyButton.isEnabled()
                && "\u53d6\u6d88\u51c6\u5907".equals(row.readyView.label));
        row.readyView.readyButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 0);

        // Two more guests sit down and the three guests are ready; this seat's 准备 fills the table, so it cuts.
        String room = "/club/rooms/" + code;
        for (int seat : new int[] {2, 3}) {
            LobbyTestSupport.call(server, guests[seat], room + "/join", new JSONObject());
        }
        for (int seat : new int[] {0, 2, 3}) {
            LobbyTestSupport.call(server, guests[seat], room + "/ready", new JSONObject().put("ready", true));
        }
        // Once the table has its four players, its 举报 opens the report each time: closed, a second tap opens it again.
        TableView reported = activity.tableView;
        for (int i = 0; i < 2; i++) {
            LobbyTestSupport.await(() -> drawn(reported) && reported.buttonRects.get("report") != null && reported.blockedIds.size() == 4);
            RectF button = (RectF) reported.buttonRects.get("report");
            tapTable(activity, reported, button.centerX(), button.centerY());
            LobbyTestSupport.await(() -> reported.activeAnimation != null);
            LobbyTestSupport.findText(reported.activeAnimation.contentView, "关闭").performClick();
            LobbyTestSupport.await(() -> reported.activeAnimation == null);
        }
        LobbyTestSupport.await(() -> row.readyView != null && row.readyView.readyButton.isEnabled());
        row.readyView.readyButton.performClick();
        TableView table = activity.tableView;
        // The room's shuffle is shown from its start, the table's shuffle clock set from the room's opening time.
        LobbyTestSupport.await(() -> drawn(table) && table.phase == app.lobby.GamePhase2.SHUFFLING);
        assertTrue(table.getElapsedSeconds(android.os.SystemClock.uptimeMillis()) < 3);
        LobbyTestSupport.await(() -> table.canReturnFromMenu2()); // 点这里切牌
        // From the row's middle: on the portrait test screen the side seats (their tap areas) reach over its ends.
        drag(activity, table, 935f, 1400f, TableView.CUT_BOUNDS.centerY());
        LobbyTestSupport.await(() -> game(server, guests[0], code).optString("phase").equals("CHOOSING_POISON"));

        // The guests asked before this seat decline; its 包庄 and 确认 make it play alone against the three.
        while (game(server, guests[0], code).getInt("poisonDecisionPlayer") != 1) {
            act(server, guests[game(server, guests[0], code).getInt("poisonDecisionPlayer")], code, new JSONObject().put("kind", "poison").put("poison", false));
        }
        ActionButtonsView actions = LobbyTestSupport.find(activity.bombLayer, ActionButtonsView.class);
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(actions, "包庄") != null);
        LobbyTestSupport.findText(actions, "包庄").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(actions, "确认") != null);
        LobbyTestSupport.findText(actions, "确认").performClick();
        LobbyTestSupport.await(() -> game(server, guests[0], code).optString("phase").equals("PLAYING"));
        assertEquals(1, game(server, guests[0], code).getInt("poisonPlayer"));

        // The guests play until this seat's turn: a lead plays a card, the others pass.
        for (JSONObject state = game(server, guests[0], code); state.getInt("currentPlayer") != 1; state = game(server, guests[0], code)) {
            int seat = state.getInt("currentPlayer");
            act(server, guests[seat], code, state.optInt("previousPlayer", seat) == seat ? play(server, guests[seat], code, 1, null)
                    : new JSONObject().put("kind", "pass"));
        }
        GameRoom2 seatGame = table.gameState;
        LobbyTestSupport.await(() -> seatGame.isPlayingTurn() && LobbyTestSupport.findText(actions, "出牌") != null
                && GamesJobsTest.drawn(table) && !table.cardRects.isEmpty());
        // The room's 超时托管 puts this seat (1) under trustee; as its banner says, a tap on the table cancels it.
        server.timeOutSeat(code, 1);
        LobbyTestSupport.await(() -> drawn(table) && table.autoPlay);
        tapTable(activity, table, 960f, 300f);
        LobbyTestSupport.await(() -> drawn(table) && !table.autoPlay && server.room(code).optJSONArray("awaySeats").length() == 0);
        // 出牌 with no card selected is refused by the table; a tapped card then goes out with 出牌.
        LobbyTestSupport.findText(actions, "出牌").performClick();
        assertEquals("请先选择手牌", seatGame.state.lastActionText);
        // The top card of the first column (cards of one rank overlap in a column).
        java.util.List column = (java.util.List) table.groupCardsByBank().values().iterator().next();
        String card = ((app.lobby.BombCard) column.get(column.size() - 1)).cardId;
        RectF rect = (RectF) table.cardRects.get(card);
        tapTable(activity, table, rect.centerX(), rect.centerY());
        assertTrue(seatGame.state.selectedCardIds.contains(card));
        LobbyTestSupport.findText(actions, "出牌").performClick();
        // The other seats' feeds hold the play.
        LobbyTestSupport.await(() -> game(server, guests[2], code).optInt("previousPlayer") == 1);
        assertEquals(card, game(server, guests[3], code).getJSONObject("previousPlay").getJSONArray("cards").getJSONObject(0).getString("id"));

        // Seat 0 bombs with four cards, shown at this table; the others pass, and so does this seat (要不起).
        act(server, guests[0], code, play(server, guests[0], code, 4, "BOMB"));
        LobbyTestSupport.await(() -> seatGame.state.previousPlayer != null && seatGame.state.previousPlayer == 3
                && seatGame.state.previousPlay != null && seatGame.state.previousPlay.cards.size() == 4);
        act(server, guests[3], code, new JSONObject().put("kind", "pass"));
        act(server, guests[2], code, new JSONObject().put("kind", "pass"));
        LobbyTestSupport.await(() -> seatGame.isPlayingTurn() && LobbyTestSupport.findText(actions, "要不起") != null
                && LobbyTestSupport.findText(actions, "要不起").isEnabled());
        LobbyTestSupport.findText(actions, "要不起").performClick();
        LobbyTestSupport.await(() -> game(server, guests[0], code).optInt("currentPlayer") == 0);

        // The three guests play out their hands in turn: their team is out and the round is settled.
        for (int seat : new int[] {0, 3, 2}) {
            act(server, guests[seat], code, play(server, guests[seat], code, 99, null));
        }
        JSONObject settled = game(server, guests[0], code);
        assertEquals("FINISHED", settled.getString("phase"));
        assertEquals("[0,3,2,1]", settled.getJSONArray("finishOrder").toString());
        BombReportView report = LobbyTestSupport.find(activity.bombLayer, BombReportView.class);
        LobbyTestSupport.await(() -> report.getVisibility() == View.VISIBLE && report.currentItem != null);
        JSONArray scores = settled.getJSONArray("scoreEntries");
        for (Object item : report.currentItem.players) {
            TileState player = (TileState) item;
            assertEquals(scores.getJSONObject((player.seat + 1) % 4).getInt("roundScore"), (int) player.roundScore);
        }
        assertTrue(settled.getJSONObject("wallet").getBoolean("settled"));
        // The report's 举报本局 opens the round's report with its four players.
        View reportRound = report.reportButton;
        LobbyTestSupport.await(() -> reportRound.getWidth() > 0);
        LobbyTestSupport.tap(activity, reportRound, reportRound.getWidth() / 2f, reportRound.getHeight() / 2f);
        LobbyTestSupport.await(() -> table.activeAnimation != null);
        assertEquals(4, table.activeAnimation.contentView.players.getChildCount());
        LobbyTestSupport.findText(table.activeAnimation.contentView, "关闭").performClick();
        LobbyTestSupport.await(() -> table.activeAnimation == null);

        java.util.Set<String> seated = new java.util.HashSet<>();
        for (int i = 0; i < 4; i++) {
            seated.add(server.room(code).getJSONArray("players").getJSONObject(i).getString("displayName"));
        }
        // The report's 继续 asks the bean gate for the next round (300 beans): with 100 left the seat leaves the room.
        server.setBeans(me, 100);
        GameBoardView board = report.tableView;
        RectF next = board.buttonRect(true);
        float unit = board.getWidth() / 360f;
        LobbyTestSupport.tap(activity, board, next.centerX() * unit, next.centerY() * unit);
        LobbyTestSupport.await(() -> activity.tableView == null && ShadowToast.showedToast("鱼豆不足 300，已退出房间")
                && LobbyTestSupport.readyOf(server.room(code), me) == -1);

        // The owner closes the room, which records the round this guest played. Its replay (战绩 → the record → 第1局)
        // has 举报, which asks the stand-in: the round is not reported yet, so the report dialog lists the round's four players.
        LobbyTestSupport.call(server, guests[0], room + "/dissolve", new JSONObject());
        BattleRecordView records = RecordsJobsTest.openRecords(activity);
        LobbyTestSupport.await(() -> records.records.size() == 1);
        records.list.getChildAt(0).performClick();
        LobbyTestSupport.await(() -> records.list.getChildCount() == 2
                && ((android.widget.TextView) records.list.getChildAt(1)).getText().toString().startsWith("    第1局"));
        records.list.getChildAt(1).performClick();
        ReplayTableView replay = (ReplayTableView) records.replayOverlay.getChildAt(0);
        LobbyTestSupport.await(() -> replay.replaySession != null);
        // Its bomb table shows the round as it plays: the four players, then seat 0's bomb of four when the replay reaches it.
        TableView replayTable = (TableView) replay.tableView;
        assertEquals(seated, new java.util.HashSet<>(replayTable.playerNames));
        LobbyTestSupport.await(() -> replayTable.currentTrick != null && replayTable.currentTrick.cards.size() == 4);
        drawFrame(replayTable);
        // A tap at the seek bar's start goes back to where the replay starts, before the bomb.
        LobbyTestSupport.tap(activity, replay.seekBar, replay.seekBar.getPaddingLeft(), replay.seekBar.getHeight() / 2f);
        assertTrue(replay.playbackPosition - replay.startOffset < 0.1);
        LobbyTestSupport.await(() -> replayTable.currentTrick == null || replayTable.currentTrick.cards.size() != 4);
        View reportButton = LobbyTestSupport.findText(replay, "举报");
        LobbyTestSupport.tap(activity, reportButton, reportButton.getWidth() / 2f, reportButton.getHeight() / 2f);
        LobbyTestSupport.await(() -> replay.replayDialog != null);
        ReportDialogView dialog = ((RoomDialog) replay.replayDialog).contentView;
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < dialog.players.getChildCount(); i++) {
            names.add(((BombReportPlayer) dialog.players.getChildAt(i).getTag()).name);
        }
        assertEquals(seated, names);

        // Two players reported for the round reach the stand-in; once the dialog closes, 举报 says the round is reported.
        int before = server.reports().size();
        dialog.players.getChildAt(1).performClick();
        dialog.players.getChildAt(2).performClick();
        dialog.footer.performClick();
        dialog.confirmOverlay.confirmButton.performClick();
        LobbyTestSupport.await(() -> server.reports().size() > before);
        JSONObject sent = server.reports().get(before);
        assertEquals(code + " 1", sent.getString("roomId") + " " + sent.getInt("round"));
        assertEquals(new JSONArray().put(((BombReportPlayer) dialog.players.getChildAt(1).getTag()).publicId)
                .put(((BombReportPlayer) dialog.players.getChildAt(2).getTag()).publicId).toString(), sent.getJSONArray("targetIds").toString());
        LobbyTestSupport.await(() -> dialog.confirmOverlay != null && "举报已受理".contentEquals(dialog.confirmOverlay.titleView.getText()));
        dialog.confirmOverlay.confirmButton.performClick();
        LobbyTestSupport.await(() -> replay.replayDialog == null && Boolean.TRUE.equals(replay.reportResult));
        LobbyTestSupport.tap(activity, reportButton, reportButton.getWidth() / 2f, reportButton.getHeight() / 2f);
        // The app's toast is a banner over the window.
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(activity.getWindow().getDecorView(), "本小局已举报，处理进度请查看系统通知。") != null);
    }

    /**
     * 新化炸弹's 快速加入 shows the deck picker with the tickets waiting at 10元 per deck count, following a ticket added
     * and one removed; 跑得快's searches (two seats, three decks) until 取消匹配; searching again finds a second player
     * and opens the table.
     */
    @Test
    public void matchmakingCancelsThenFindsSecondPlayer() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String other = LobbyTestSupport.guestToken(server);
        JSONObject twoDecks = bombTicket(2, "10元");
        LobbyTestSupport.call(server, other, "/club/online/match", twoDecks);
        LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/online/match", bombTicket(3, "10元"));
        LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/online/match", bombTicket(3, "5毛"));
        LobbyTestSupport.tapLobby(activity, 960f, 855f); // 快速加入 (the lobby opens on 新化炸弹)
        MatchBoardView picker = activity.matchBoard;
        LobbyTestSupport.await(() -> picker.cardLeft.countView.getText().toString().equals("匹配人数  1人"));
        assertEquals("匹配人数  1人", picker.cardRight.countView.getText().toString());
        LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/online/match", bombTicket(2, "10元"));
        LobbyTestSupport.await(() -> picker.cardLeft.countView.getText().toString().equals("匹配人数  2人"));
        LobbyTestSupport.call(server, other, "/club/online/match", twoDecks.put("cancel", true));
        LobbyTestSupport.await(() -> picker.cardLeft.countView.getText().toString().equals("匹配人数  1人"));
        assertEquals("匹配人数  1人", picker.cardRight.countView.getText().toString());
        findDescription(picker, "关闭快速匹配").performClick();
        assertNull(activity.floatingPanel);

        LobbyTestSupport.tapGame(activity, GameType.RUN_FAST);
        LobbyTestSupport.tapLobby(activity, 960f, 855f); // 快速加入
        MatchLobbyView search = activity.matchmakingOverlay;
        assertEquals("两人场", search.modeBadge.getText().toString());
        LobbyTestSupport.await(() -> waitingTickets(server, other) == 1);
        search.inviteButton.performClick(); // 取消匹配
        LobbyTestSupport.await(() -> waitingTickets(server, other) == 0);
        assertNull(activity.matchmakingOverlay);

        JSONObject ticket = new JSONObject().put("ticket", UUID.randomUUID().toString()).put("game", "runFast")
                .put("level", "5毛").put("deckCount", 3);
        LobbyTestSupport.call(server, other, "/club/online/match", ticket);
        LobbyTestSupport.tapLobby(activity, 960f, 855f);
        LobbyTestSupport.await(() -> activity.gameTableView != null && activity.gameTableView.getWidth() > 0);
        JSONObject room = server.room(activity.onlineRoomCode);
        assertEquals(2, room.getJSONArray("players").length());
        assertEquals(3, room.getInt("deckCount"));
        assertNull(activity.matchmakingOverlay);
    }

    private static JSONObject bombTicket(int decks, String level) throws Exception {
        return new JSONObject().put("ticket", UUID.randomUUID().toString()).put("game", "bomb").put("level", level).put("deckCount", decks);
    }

    /** The room's game state as the guest holding token reads it. */
    static JSONObject game(GameServerStandIn server, String token, String code) {
        try {
            return LobbyTestSupport.call(server, token, "/club/rooms/" + code + "/game", null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void act(GameServerStandIn server, String token, String code, JSONObject action) throws Exception {
        LobbyTestSupport.call(server, token, "/club/rooms/" + code + "/game/actions", action.put("requestId", UUID.randomUUID().toString()));
    }

    /** A play of the first count cards (at most the whole hand) of the guest's hand, naming the pattern when given (a BOMB is of one rank). */
    static JSONObject play(GameServerStandIn server, String token, String code, int count, String pattern) throws Exception {
        JSONArray hand = game(server, token, code).getJSONArray("userHand");
        JSONArray cards = new JSONArray();
        // A bomb is the cards of one rank that the hand holds at least count of.
        java.util.Map<String, Integer> ranks = new java.util.HashMap<>();
        String bombRank = null;
        for (int i = 0; i < hand.length() && "BOMB".equals(pattern); i++) {
            String rank = hand.getJSONObject(i).getString("rank");
            bombRank = bombRank == null && ranks.merge(rank, 1, Integer::sum) >= count ? rank : bombRank;
        }
        for (int i = 0; i < hand.length() && cards.length() < count; i++) {
            if (bombRank == null || bombRank.equals(hand.getJSONObject(i).getString("rank"))) {
                cards.put(hand.getJSONObject(i).getString("id"));
            }
        }
        return new JSONObject().put("kind", "play").put("cards", cards).put("pattern", pattern == null ? JSONObject.NULL : pattern);
    }

    /** A tap at table point (x, y) (1870 x 841 design units). */
    static void tapTable(MainActivity activity, TableView table, float x, float y) throws InterruptedException {
        LobbyTestSupport.tap(activity, table, table.tableBounds.left + x * table.unitScale, table.tableBounds.top + y * table.unitScale);
    }

    /** A finger drawn across the table from x1 to x2 at y (table design units), in steps. */
    static void drag(MainActivity activity, TableView table, float x1, float x2, float y) {
        int[] at = new int[2];
        table.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            float x = at[0] + table.tableBounds.left + (x1 + (x2 - x1) * i / 10f) * table.unitScale;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20L, action, x, at[1] + table.tableBounds.top + y * table.unitScale, 0));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Taps the game in the lobby's menu until it is selected, then once more: the create-room panel. */
    private static CreateRoomPanel openCreatePanel(MainActivity activity, GameType game) throws Exception {
        if (activity.lobbyView.getGame() != game) {
            LobbyTestSupport.tapGame(activity, game);
        }
        LobbyTestSupport.tapGame(activity, game);
        LobbyTestSupport.await(() -> activity.profileScreen != null && activity.profileScreen.createRoomPanel != null);
        return activity.profileScreen.createRoomPanel;
    }

    private static boolean drawn(View view) {
        drawFrame(view);
        return true;
    }

    /** A frame of the view as the screen shows it; the table keeps its buttons' areas while it draws. */
    private static void drawFrame(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static int indexOf(LobbyView2 lobby, String code) {
        for (int i = 0; i < lobby.getCards().size(); i++) {
            if (code.equals(((LobbyRoom) lobby.getCards().get(i)).code)) {
                return i;
            }
        }
        return -1;
    }

    /** The Run Fast tickets waiting in the queue, as the lobby's room list reports them. */
    static int waitingTickets(GameServerStandIn server, String token) {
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

    static View findDescription(View root, String description) {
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
}
