package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.lobby.ClubCenterView;
import app.lobby.ClubEntryItem;
import app.lobby.ClubLobbyView;
import app.lobby.ClubRegisterView;
import app.lobby.FriendCircleView;
import app.lobby.GameDialogs;
import app.lobby.GameTableView;
import app.lobby.GameUtils;
import app.lobby.MenuEntry;
import app.lobby.ReadyButtonBar;
import app.lobby.RemoteGameSession;
import app.lobby.RoomDisbandDialog;
import standin.GameServerStandIn;

/** At a joined room's table: ready (startRound), exit, kick and the dissolve vote; RecordsJobsTest plays an online match. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }


    @Test
    public void exitFromTableFreesSeatAndReturnsToLobby() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String code = joinOthersRoom(activity, server);
        String me = GameUtils.getDefaultState().currentAccountId;

        readyBar(activity).exitButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == -1);
        LobbyTestSupport.await(() -> activity.gameTableView == null);
        assertEquals(1, server.room(code).getJSONArray("players").length());
        assertNull(activity.onlineRoomCode);
        assertNotNull(activity.lobbyView.getParent());

        // A waiting bomb table's menu (☰, right of 举报) → 返回大厅 gives up the seat as well.
        String bomb = joinBombRoom(activity, server, LobbyTestSupport.guestToken(server));
        app.lobby.TableView table = activity.tableView;
        RectF menu = (RectF) table.buttonRects.get("menu");
        LobbyTestSupport.tap(activity, table, table.tableBounds.left + 1840f * table.unitScale, table.tableBounds.top + menu.centerY() * table.unitScale);
        LobbyTestSupport.await(() -> activity.xinhuaQuickSettings != null);
        LobbyTestSupport.findText(activity.xinhuaQuickSettings, "\u8fd4\u56de\u5927\u5385").performClick(); // 返回大厅
        LobbyTestSupport.await(() -> activity.tableView == null && LobbyTestSupport.readyOf(server.room(bomb), me) == -1);
        assertNull(activity.onlineRoomCode);
    }

    /** Once the app's seat is ready the table's ready button offers 取消准备, which takes the seat's ready back. */
    @Test
    public void readySeatIsOfferedToCancelReady() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String code = joinOthersRoom(activity, server);
        String me = GameUtils.getDefaultState().currentAccountId;

        readyBar(activity).readyButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 1);
        LobbyTestSupport.await(() -> readyBar(activity) != null && readyBar(activity).readyButton.isEnabled()
                && "\u53d6\u6d88\u51c6\u5907".contentEquals(readyBar(activity).readyButton.getContentDescription())); // 取消准备
        readyBar(activity).readyButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 0);
    }

    /** The room owner kicks the app's seat; the stand-in drops it and the app leaves the table for the lobby; then at a club's bomb table. */
    @Test
    public void kickedSeatLeavesTheTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        String code = joinRoom(activity, LobbyTestSupport.othersRunFastRoom(server, owner));
        String me = GameUtils.getDefaultState().currentAccountId;

        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/kick", new JSONObject().put("targetAccountId", Integer.parseInt(me)));
        assertEquals(-1, LobbyTestSupport.readyOf(server.room(code), me));
        assertEquals(1, server.room(code).getJSONArray("players").length());
        LobbyTestSupport.await(() -> activity.gameTableView == null);
        assertEquals("\u539f\u623f\u95f4\u5ea7\u4f4d\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u5339\u914d", activity.toast); // 原房间座位已失效，请重新匹配
        assertNull(activity.onlineRoomCode);

        // A club's bomb table: the seat its owner kicks is refused by the room (请先加入房间), and the table is left.
        String clubOwner = LobbyTestSupport.guestToken(server);
        String[] club = GamesJobsTest.joinOthersClub(activity, "bomb", "\u65b0\u5316\u70b8\u5f39", clubOwner); // 新化炸弹
        String bomb = club[1].split("  ")[1].trim();
        GamesJobsTest.sitAtClubTable(activity, club, "\u65b0\u5316\u70b8\u5f39");
        LobbyTestSupport.await(() -> activity.tableView != null && GamesJobsTest.drawn(activity.tableView) && "club".equals(activity.tableView.roomName));
        LobbyTestSupport.call(server, clubOwner, "/club/rooms/" + bomb + "/kick", new JSONObject().put("targetAccountId", Integer.parseInt(me)));
        LobbyTestSupport.await(() -> activity.tableView == null);
        assertNull(activity.onlineRoomCode);

        // The club's Run Fast table: with its seat gone, the table's 准备 is refused (请先加入房间) and the table is left, saying so.
        String runFast = LobbyTestSupport.call(server, clubOwner, "/club/clubs/" + GameUtils.getDefaultState().currentClubId + "/rooms",
                new JSONObject().put("game", "runFast").put("deckCount", 3)).getString("id");
        GamesJobsTest.sitAtClubTable(activity, new String[] {club[0], "\u8dd1\u5f97\u5feb  " + runFast + "\n"}, "\u8dd1\u5f97\u5feb");
        LobbyTestSupport.await(() -> readyBar(activity) != null);
        Thread.sleep(300); // a state read still out comes back before the seat goes, as the table is not polled meanwhile
        LobbyTestSupport.call(server, clubOwner, "/club/rooms/" + runFast + "/kick", new JSONObject().put("targetAccountId", Integer.parseInt(me)));
        readyBar(activity).readyButton.performClick();
        LobbyTestSupport.await(() -> activity.gameTableView == null);
        assertEquals("\u4f60\u5df2\u4e0d\u5728\u672c\u684c\uff0c\u8bf7\u91cd\u65b0\u5165\u684c", activity.toast); // 你已不在本桌，请重新入桌
        assertNull(activity.onlineRoomCode);
    }

    /** A club's lobby shows its tables as cards of the chosen game; a tap on one sits at it, at the table of its room. */
    @Test
    public void clubLobbyShowsTablesAsCardsAndATapSitsAtOne() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        // A second guest owns a club with a Run Fast table; the app finds the club by its typed number and applies.
        String owner = LobbyTestSupport.guestToken(server);
        JSONObject club = LobbyTestSupport.call(server, owner, "/club/clubs", new JSONObject().put("name", "\u724c\u684c\u5708"));
        String code = LobbyTestSupport.call(server, owner, "/club/clubs/" + club.getInt("id") + "/rooms",
                new JSONObject().put("game", "runFast").put("deckCount", 3)).getString("id");
        FriendCircleView circle = ClubsJobsTest.openClubTab(activity);
        ClubsJobsTest.type(circle, "\u8f93\u5165\u516d\u4f4d\u4eb2\u53cb\u5708 ID", club.getString("number")); // 输入六位亲友圈 ID
        String row = "\u724c\u684c\u5708  ID " + club.getString("number") + "  \u00b7  ";
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(circle, row + "\u7533\u8bf7\u52a0\u5165") != null); // 申请加入
        LobbyTestSupport.findText(circle, row + "\u7533\u8bf7\u52a0\u5165").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(circle, row + "\u7b49\u5f85\u540c\u610f") != null); // 等待同意
        String management = "/club/clubs/" + club.getInt("id") + "/management";
        String applicant = LobbyTestSupport.call(server, owner, management, null).getJSONArray("applications").getJSONObject(0).getString("userID");
        LobbyTestSupport.call(server, owner, management, new JSONObject().put("action", "review").put("target", applicant).put("approve", true));
        click(circle, "\u5237\u65b0"); // 刷新
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(circle, row + "\u8fdb\u5165") != null); // 进入
        LobbyTestSupport.findText(circle, row + "\u8fdb\u5165").performClick();
        LobbyTestSupport.await(() -> activity.clubScreen != null && activity.clubScreen.getParent() != null);
        ClubLobbyView lobby = activity.clubScreen.tableView;

        // The bomb tab shows no table; the Run Fast tab shows the table's card, and a tap on it sits there.
        LobbyTestSupport.findText(lobby.gameTabs, "\u65b0\u5316\u70b8\u5f39").performClick(); // 新化炸弹
        LobbyTestSupport.await(() -> lobby.selectedGame == MenuEntry.BOMB);
        assertEquals(0, lobby.pagesLayer.getChildCount());
        LobbyTestSupport.findText(lobby.gameTabs, "\u8dd1\u5f97\u5feb").performClick(); // 跑得快
        String card = "\u8dd1\u5f97\u5feb  " + code + "\n1/2 \u4eba  \u00b7  \u7b49\u5f85\u5f00\u5c40"; // 跑得快 … 1/2 人 · 等待开局
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(lobby.pagesLayer, card) != null);
        // While the owner bans the app (永久) the tap is refused, as creating a table is; once unbanned it sits there.
        // The join reads the club's tables again and the refusal shows them: the table the owner opened just before the
        // tap is listed at once, not at the lobby's next poll.
        LobbyTestSupport.call(server, owner, management, new JSONObject().put("action", "ban").put("target", applicant).put("duration", "permanent"));
        String other = LobbyTestSupport.call(server, owner, "/club/clubs/" + club.getInt("id") + "/rooms",
                new JSONObject().put("game", "runFast").put("deckCount", 3)).getString("id");
        ClubsJobsTest.tap(activity, (View) LobbyTestSupport.findText(lobby.pagesLayer, card).getParent());
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(activity.getWindow().getDecorView(), "\u4f60\u5df2\u88ab\u7981\u6b62\u5728\u8be5\u4eb2\u53cb\u5708\u6e38\u620f") != null); // 你已被禁止在该亲友圈游戏
        assertNotNull(LobbyTestSupport.findText(lobby.pagesLayer, card.replace(code, other)));
        assertEquals(-1, LobbyTestSupport.readyOf(server.room(code), applicant));
        LobbyTestSupport.call(server, owner, management, new JSONObject().put("action", "unban").put("target", applicant));
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(lobby.pagesLayer, card) != null);
        ClubsJobsTest.tap(activity, (View) LobbyTestSupport.findText(lobby.pagesLayer, card).getParent());
        LobbyTestSupport.await(() -> activity.runFastScreen != null && activity.runFastScreen.getWidth() > 0);
        // The club table follows its room on the server.
        assertEquals(code, activity.onlineRoomCode);
        assertTrue(activity.runFastScreen.gameController instanceof RemoteGameSession);
    }

    /** A club manager kicks the seat of a club table from its card's room editor; the stand-in frees it and the app says so. */
    @Test
    public void clubManagerKicksASeatFromTheRoomEditor() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        GameDialogs lobby = ClubsJobsTest.createAndEnterClub(activity, "\u8e22\u4eba\u5708"); // 踢人圈
        // A second guest applies, the app approves it in the club centre (入圈申请, 通过), and the member opens a Run Fast table.
        String other = LobbyTestSupport.guestToken(server);
        String otherId = LobbyTestSupport.call(server, other, "/club/me", null).getString("accountId");
        String number = ((ClubEntryItem) ((java.util.List<?>) activity.friendCircleScreen.circleState.entries).get(0)).number;
        LobbyTestSupport.call(server, other, "/club/club-numbers/" + number + "/applications", new JSONObject());
        LobbyTestSupport.findText(lobby.tableView, "\u7528\u6237\u4e2d\u5fc3").performClick(); // 用户中心
        ClubCenterView centre = (ClubCenterView) lobby.overlay;
        LobbyTestSupport.await(() -> centre.store.hasCurrentUser());
        LobbyTestSupport.findText(centre, "\u5165\u5708\u7533\u8bf7").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(centre, "\u901a\u8fc7") != null);
        LobbyTestSupport.findText(centre, "\u901a\u8fc7").performClick();
        LobbyTestSupport.await(() -> !centre.saving && centre.store.findMember(otherId).joined);
        ClubsJobsTest.back(activity);
        LobbyTestSupport.await(() -> lobby.overlay == null);
        String code = LobbyTestSupport.call(server, other, "/club/clubs/" + GameUtils.getDefaultState().currentClubId + "/rooms",
                new JSONObject().put("game", "runFast").put("deckCount", 3)).getString("id");

        // The table card's 管理 opens the editor for it; 修改规则, then the seat's 踢出.
        ClubLobbyView table = lobby.tableView;
        LobbyTestSupport.findText(table.gameTabs, "\u8dd1\u5f97\u5feb").performClick(); // 跑得快
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(table.pagesLayer, "\u7ba1\u7406") != null); // 管理
        LobbyTestSupport.findText(table.pagesLayer, "\u7ba1\u7406").performClick();
        ClubRegisterView editor = awaitEditor(lobby, null);
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(editor, "\u4fee\u6539\u89c4\u5219") != null); // 修改规则
        click(editor, "\u4fee\u6539\u89c4\u5219");
        click(editor, "\u8e22\u51fa"); // 踢出
        LobbyTestSupport.await(() -> ShadowToast.showedToast("\u73a9\u5bb6\u5df2\u79fb\u51fa")); // 玩家已移出
        assertEquals(-1, LobbyTestSupport.readyOf(server.room(code), otherId));
    }

    /** A club's owner picks a game in the lobby, opens a table of each game in the room editor and sees them as cards; a tap on the bomb card sits at it and 准备 readies the seat. */
    @Test
    public void roomEditorOpensATableOfEachGame() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        GameDialogs lobby = ClubsJobsTest.createAndEnterClub(activity, "\u5f00\u684c\u5708"); // 开桌圈
        ClubLobbyView table = lobby.tableView;
        LobbyTestSupport.findText(table.gameTabs, "\u8dd1\u5f97\u5feb").performClick(); // 跑得快
        LobbyTestSupport.findText(table, "\u521b\u5efa\u623f\u95f4").performClick(); // 创建房间
        ClubRegisterView editor = awaitEditor(lobby, null);
        assertEquals(MenuEntry.RUN_FAST, editor.mode.game);

        // A new table of the lobby's game, then one of each other game through the editor's tabs.
        String[] tabs = {null, "\u653e\u70ae\u7f5a", "\u4e09\u526f\u70b8\u5f39"}; // 放炮罚, 三副炸弹
        String[] games = {"runFast", "wordCards", "bomb"};
        String[] codes = new String[3];
        for (int i = 0; i < 3; i++) {
            if (tabs[i] != null) {
                tap(activity, editor, tabs[i]);
                LobbyTestSupport.await(() -> editor.notice.isEmpty());
            }
            tap(activity, editor, "\u65b0\u5efa\u623f\u95f4"); // 新建房间
            LobbyTestSupport.await(() -> editor.notice.startsWith("\u5df2\u521b\u5efa\u623f\u95f4 ")); // 已创建房间
            codes[i] = editor.roomTitle;
            assertEquals(games[i], server.room(codes[i]).getString("game"));
        }
        assertEquals(3, server.room(codes[2]).getInt("deckCount"));

        // Back closes the editor; each game's tab of the lobby shows its table.
        ClubsJobsTest.back(activity);
        LobbyTestSupport.await(() -> lobby.overlay == null);
        String[] labels = {"\u8dd1\u5f97\u5feb", "\u653e\u70ae\u7f5a", "\u65b0\u5316\u70b8\u5f39"};
        for (int i = 0; i < 3; i++) {
            LobbyTestSupport.findText(table.gameTabs, labels[i]).performClick();
            String code = codes[i];
            LobbyTestSupport.await(() -> table.pagesLayer.getChildCount() == 1 && card(table).startsWith(code, card(table).indexOf("  ") + 2));
        }

        // The bomb table's 管理 opens the editor for it; its rules are saved with 16 rounds.
        LobbyTestSupport.findText(table.pagesLayer, "\u7ba1\u7406").performClick(); // 管理
        ClubRegisterView forTable = awaitEditor(lobby, editor);
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(forTable, "\u4fee\u6539\u89c4\u5219") != null); // 修改规则
        tap(activity, forTable, "\u4fee\u6539\u89c4\u5219");
        tap(activity, forTable, "16\u5c40"); // 16局
        tap(activity, forTable, "\u4fdd\u5b58\u89c4\u5219"); // 保存规则
        LobbyTestSupport.await(() -> lobby.overlay == null && server.room(codes[2]).optInt("totalRounds") == 16);

        // A tap on the bomb table's card seats the app at it; the table learns its club room from the room's feed, and 准备 readies the seat.
        LobbyTestSupport.await(table::isStable);
        ClubsJobsTest.tap(activity, table.pagesLayer.getChildAt(0));
        LobbyTestSupport.await(() -> activity.bombLayer != null && GamesJobsTest.drawn(activity.tableView) && "club".equals(activity.tableView.roomName));
        app.lobby.ActionButtonsView row = LobbyTestSupport.find(activity.bombLayer, app.lobby.ActionButtonsView.class);
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(activity.tableView) && row.readyView != null && row.readyView.readyButton.isEnabled());
        row.readyView.readyButton.performClick();
        String me = GameUtils.getDefaultState().currentAccountId;
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(codes[2]), me) == 1);
    }

    private static String card(ClubLobbyView table) {
        return ((android.widget.TextView) ((ViewGroup) table.pagesLayer.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static ClubRegisterView awaitEditor(GameDialogs lobby, View before) throws Exception {
        LobbyTestSupport.await(() -> lobby.overlay instanceof ClubRegisterView && lobby.overlay != before);
        return (ClubRegisterView) lobby.overlay;
    }

    /** Clicks the room editor's text button (the label's frame). */
    private static void click(View root, String text) {
        ((View) LobbyTestSupport.findText(root, text).getParent()).performClick();
    }

    /** A finger's tap through the window at the middle of the room editor's text button, where it is laid out. */
    private static void tap(MainActivity activity, View root, String text) throws Exception {
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, text) != null && LobbyTestSupport.findText(root, text).getWidth() > 0);
        ClubsJobsTest.tap(activity, (View) LobbyTestSupport.findText(root, text).getParent());
    }

    /** The table menu's dissolve opens the vote; the other seat refuses (the vote closes), then agrees (the room is dissolved); then a bomb table's. */
    @Test
    public void dissolveVoteIsRefusedThenAgreed() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        String code = joinRoom(activity, LobbyTestSupport.othersRunFastRoom(server, owner));
        startRound(activity, server, owner, code);
        String me = GameUtils.getDefaultState().currentAccountId;

        dissolve(activity); // the table menu's 解散房间
        LobbyTestSupport.await(() -> voteOf(server, code) != null && voteOf(server, code).toString().contains("\"" + me + "\""));
        RoomDisbandDialog dialog = activity.dissolveVoteDialog;
        assertNotNull(dialog);
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/dissolve-vote", new JSONObject().put("agree", false));
        LobbyTestSupport.await(() -> dialog.getParent() == null);
        assertEquals("playing", server.room(code).getString("status"));
        assertNotNull(activity.gameTableView);

        dissolve(activity);
        LobbyTestSupport.await(() -> voteOf(server, code) != null);
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> activity.gameTableView == null);
        assertEquals("closed", server.room(code).getString("status"));
        assertEquals("\u5168\u5458\u540c\u610f\u89e3\u6563", activity.toast); // 全员同意解散
        assertNull(activity.onlineRoomCode);

        // At a bomb table whose round is under way, its menu's 解散房间 asks the seats (同意); the three others agree.
        String bomb = joinBombRoom(activity, server, owner);
        String[] guests = {owner, LobbyTestSupport.guestToken(server), LobbyTestSupport.guestToken(server)};
        for (String guest : guests) {
            if (guest != owner) LobbyTestSupport.call(server, guest, "/club/rooms/" + bomb + "/join", new JSONObject());
            LobbyTestSupport.call(server, guest, "/club/rooms/" + bomb + "/ready", new JSONObject().put("ready", true));
        }
        app.lobby.ActionButtonsView row = LobbyTestSupport.find(activity.bombLayer, app.lobby.ActionButtonsView.class);
        LobbyTestSupport.await(() -> row.readyView != null && row.readyView.readyButton.isEnabled());
        row.readyView.readyButton.performClick();
        LobbyTestSupport.await(() -> "playing".equals(server.room(bomb).optString("status")));
        app.lobby.TableView table = activity.tableView;
        LobbyTestSupport.await(() -> table.canReturnFromMenu2()); // 点这里切牌
        // A guest steps away (托管): the table draws its seat's away countdown, which ticks on for a few seconds.
        LobbyTestSupport.call(server, guests[2], "/club/rooms/" + bomb + "/game/actions", new JSONObject().put("kind", "trustee").put("enabled", true));
        long until = android.os.SystemClock.uptimeMillis() + 3000L;
        LobbyTestSupport.await(() -> drawn(table) && table.metrics.scheduled && android.os.SystemClock.uptimeMillis() > until);
        // That guest holds seat 3, across from this seat (1): its countdown (离开) is on the top seat's avatar, above every seat's 牌分.
        java.util.List<android.graphics.PointF> points = GamesJobsTest.textAt(table, "\u724c\u5206");
        double top = points.stream().mapToDouble(p -> p.y).min().getAsDouble();
        java.util.List<android.graphics.PointF> away = GamesJobsTest.textAt(table, "\u79bb\u5f00");
        assertTrue(!away.isEmpty() && away.stream().allMatch(p -> p.y < top));
        // It lies in that seat's tap area (which opens its card), where the table places the seat, as the avatar it is drawn on.
        RectF seat = table.hitArea(table.getSeatPoint2(table.flightTracker.getTurnIndex(2)));
        assertTrue(away.stream().allMatch(p -> seat.contains((p.x - table.tableBounds.left) / table.unitScale, (p.y - table.tableBounds.top) / table.unitScale)));
        RectF menu = (RectF) table.buttonRects.get("menu");
        LobbyTestSupport.tap(activity, table, table.tableBounds.left + 1840f * table.unitScale, table.tableBounds.top + menu.centerY() * table.unitScale);
        LobbyTestSupport.await(() -> activity.xinhuaQuickSettings != null);
        // 牌面 at the slider's start makes the cards 85%; the seats (avatars and their tap areas) and 牌分 stay as they were.
        LobbyTestSupport.findText(activity.xinhuaQuickSettings, "\u724c\u9762").performClick(); // 牌面
        android.widget.SeekBar bar = LobbyTestSupport.find(activity.xinhuaQuickSettings.pageHost, android.widget.SeekBar.class);
        LobbyTestSupport.await(() -> bar.getWidth() > 0);
        LobbyTestSupport.tap(activity, bar, 1f, bar.getHeight() / 2f);
        assertEquals(0.85f, table.boardScale, 0.001f);
        assertEquals(seat, table.hitArea(table.getSeatPoint2(table.flightTracker.getTurnIndex(2))));
        assertEquals(points, GamesJobsTest.textAt(table, "\u724c\u5206"));
        LobbyTestSupport.findText(activity.xinhuaQuickSettings, "\u89e3\u6563\u623f\u95f4").performClick(); // 解散房间
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); // 同意
        LobbyTestSupport.await(() -> voteOf(server, bomb) != null && voteOf(server, bomb).toString().contains("\"" + me + "\""));
        for (String guest : guests) {
            LobbyTestSupport.call(server, guest, "/club/rooms/" + bomb + "/dissolve-vote", new JSONObject().put("agree", true));
        }
        LobbyTestSupport.await(() -> activity.tableView == null && "closed".equals(server.room(bomb).optString("status")));
    }

    /** The other seat asks to dissolve: the room poll opens the vote in the app, whose agreement dissolves the room. */
    @Test
    public void othersDissolveRequestOpensTheVote() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        String code = joinRoom(activity, LobbyTestSupport.othersRunFastRoom(server, owner));
        startRound(activity, server, owner, code);

        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> activity.dissolveVoteDialog != null && activity.dissolveVoteDialog.getParent() != null);
        RoomDisbandDialog dialog = activity.dissolveVoteDialog;
        assertFalse(dialog.initiator);
        dialog.applyButton.performClick();
        LobbyTestSupport.await(() -> activity.gameTableView == null);
        assertEquals("closed", server.room(code).getString("status"));
        assertTrue(String.valueOf(activity.toast).contains("\u89e3\u6563")); // 解散
        assertNull(activity.onlineRoomCode);

        // At a bomb table the owner's request asks this seat too; its 同意 dissolves the room.
        String bomb = joinBombRoom(activity, server, owner);
        LobbyTestSupport.call(server, owner, "/club/rooms/" + bomb + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); // 同意
        LobbyTestSupport.await(() -> activity.tableView == null && "closed".equals(server.room(bomb).optString("status")));

        // So does a word-card table, joined by its room number.
        String cards = LobbyTestSupport.call(server, owner, "/club/online/wordCards/rooms", new JSONObject().put("level", "5\u6bdb")).getString("id");
        android.app.AlertDialog join = LobbyTestSupport.openRoomNumberDialog(activity, app.lobby.GameType.WORD_CARDS);
        LobbyTestSupport.find(join.getWindow().getDecorView(), android.widget.EditText.class).setText(cards);
        join.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null && activity.wordCardsScreen.getWidth() > 0);
        LobbyTestSupport.call(server, owner, "/club/rooms/" + cards + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != join
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); // 同意
        LobbyTestSupport.await(() -> activity.wordCardsScreen == null && "closed".equals(server.room(cards).optString("status")));
    }

    /** A second guest's bomb room (5毛), joined by its card in the lobby's list; its code once its table is drawn. */
    private static String joinBombRoom(MainActivity activity, GameServerStandIn server, String owner) throws Exception {
        String code = LobbyTestSupport.call(server, owner, "/club/online/bomb/rooms",
                new JSONObject().put("level", "5\u6bdb").put("deckCount", 3)).getString("id");
        LobbyTestSupport.tapGame(activity, app.lobby.GameType.BOMB);
        LobbyTestSupport.await(() -> RoomsJobsTest.indexOf(activity.lobbyView, code) >= 0);
        LobbyTestSupport.tapLobby(activity, 1150f, 248f + RoomsJobsTest.indexOf(activity.lobbyView, code) * 108f);
        LobbyTestSupport.await(() -> activity.tableView != null && GamesJobsTest.drawn(activity.tableView) && activity.tableView.buttonRects.get("menu") != null);
        return code;
    }

    /** The owner gets ready through the stand-in, the app through its ready button, which readies its seat: the round starts. */
    static void startRound(MainActivity activity, GameServerStandIn server, String owner, String code) throws Exception {
        String me = GameUtils.getDefaultState().currentAccountId;
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        LobbyTestSupport.await(() -> readyBar(activity) != null);
        assertEquals(0, LobbyTestSupport.readyOf(server.room(code), me));
        readyBar(activity).readyButton.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 1 && "playing".equals(server.room(code).optString("status")));
    }

    /** The room card's ☰ opens the table menu; its 解散房间 asks the seats to vote. */
    static void dissolve(MainActivity activity) throws Exception {
        GameTableView table = activity.runFastScreen;
        drawn(table);
        RectF menu = (RectF) table.buttonAreas.get("settings");
        tapBoard(activity, table, menu.centerX(), menu.centerY());
        LobbyTestSupport.await(() -> table.dealerState != null);
        LobbyTestSupport.findText(table.dealerState, "\u89e3\u6563\u623f\u95f4").performClick(); // 解散房间
    }

    /** A tap where the table draws board point (x, y). */
    static void tapBoard(MainActivity activity, GameTableView table, float x, float y) throws Exception {
        LobbyTestSupport.tap(activity, table, table.boardRect.left + x * table.boardScale, table.boardRect.top + y * table.boardScale);
    }

    private static JSONObject voteOf(GameServerStandIn server, String code) {
        synchronized (server) {
            return server.room(code).optJSONObject("dissolveVote");
        }
    }

    private static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    /** A second guest opens a Run Fast room; the app joins it through the room-number dialog and its table opens. */
    private static String joinOthersRoom(MainActivity activity, GameServerStandIn server) throws Exception {
        return joinRoom(activity, LobbyTestSupport.othersRunFastRoom(server));
    }

    private static String joinRoom(MainActivity activity, String code) throws Exception {
        LobbyTestSupport.joinRunFastRoom(activity, code);
        LobbyTestSupport.await(() -> activity.gameTableView != null && LobbyTestSupport.find(activity.gameTableView, ReadyButtonBar.class) != null);
        return code;
    }

    private static ReadyButtonBar readyBar(MainActivity activity) {
        return LobbyTestSupport.find(activity.gameTableView, ReadyButtonBar.class);
    }
}
