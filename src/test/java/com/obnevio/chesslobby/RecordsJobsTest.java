package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.EditText;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.lobby.AccountWallet;
import app.lobby.BattleRecordView;
import app.lobby.BombReportPlayer;
import app.lobby.GameBoardView;
import app.lobby.GameTableView;
import app.lobby.GameType;
import app.lobby.ReplayTableView;
import app.lobby.ReportDialogView;
import app.lobby.RoomDialog;
import app.lobby.TableView;
import standin.GameServerStandIn;

/** Battle records (J24) and reporting a player (J25) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsJobsTest {
    @Test
    public void recordsTabShowsTheRecordsAndPlayersAndBackCloses() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        server.addRecord(AccountWallet.authToken, record("rec-1", "R777"));

        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> view.records.size() == 1);
        View row = LobbyTestSupport.findText(view.list, record("rec-1", "R777").getString("playedAt") + "  房间 R777  1局");
        assertNotNull(row);

        // Tapping the record loads its rounds.
        row.performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "    第1局  甲 +5") != null);

        // 玩家统计: each player of the records with the records played and the net score.
        LobbyTestSupport.findText(view.tabs, "玩家统计").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "乙  1局  -5") != null);
        assertNotNull(LobbyTestSupport.findText(view.list, "甲  1局  +5"));

        // The back key closes the records.
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(activity.roundsRecordScreen);
        assertFalse(view.isAttachedToWindow());
    }

    /** The lobby's 战绩 tab (the fourth of the bottom band, design x 1152-1536). */
    private static BattleRecordView openRecords(MainActivity activity) throws Exception {
        LobbyTestSupport.tapLobby(activity, 1344f, 855f);
        LobbyTestSupport.await(() -> activity.roundsRecordScreen != null);
        return (BattleRecordView) activity.roundsRecordScreen;
    }

    @Test
    public void tappingARoundOpensItsReplayOrSaysWhyNot() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        JSONObject record = record("rec-2", "R888");
        JSONArray rounds = record.getJSONArray("rounds");
        rounds.getJSONObject(0).put("replayAvailable", true);
        rounds.put(new JSONObject().put("number", 2).put("scoreDetail", "流局").put("replayAvailable", false)
                .put("scores", new JSONObject().put("100001", 0).put("100002", 0)));
        record.put("replayRoundCount", 2);
        LobbyTestSupport.server().addRecord(AccountWallet.authToken, record);

        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, record.optString("playedAt") + "  房间 R888  2局") != null);
        LobbyTestSupport.findText(view.list, record.getString("playedAt") + "  房间 R888  2局").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "    第2局  流局") != null);

        // A round with a replay opens it over the list.
        LobbyTestSupport.findText(view.list, "    第1局  甲 +5").performClick();
        assertEquals(View.VISIBLE, view.replayOverlay.getVisibility());
        assertNotNull(LobbyTestSupport.findText(view.replayOverlay, "R888 第1局回放"));

        // A round without one says so below the rounds.
        view.replayOverlay.performClick();
        LobbyTestSupport.findText(view.list, "    第2局  流局").performClick();
        assertEquals(View.GONE, view.replayOverlay.getVisibility());
        assertNotNull(LobbyTestSupport.findText(view.list, "    本局暂无回放"));
    }

    @Test
    public void aRoundPlayedByTapsIsRecordedWithItsScoresAndReplays() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        // A second guest's Run Fast room, joined by its number: the app holds the 3 of spades alone against two cards
        // and plays it out by 提示 and 出牌 (a spring: 2 x 2 points); the owner then dissolves the room, which records it.
        String owner = LobbyTestSupport.guestToken(server);
        String code = LobbyTestSupport.othersRunFastRoom(server, owner);
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, code);
        server.presetRunFastDeal(code, List.of("\u2665-4", "\u2665-5"), List.of("\u2660-3"));
        TableJobsTest.startRound(activity, server, owner, code);
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(table) && LobbyTestSupport.findText(table.actionBar, "出牌") != null);
        LobbyTestSupport.findText(table.actionBar, "提示").performClick();
        LobbyTestSupport.findText(table.actionBar, "出牌").performClick();
        LobbyTestSupport.await(() -> "waiting".equals(server.room(code).optString("status")));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/dissolve", new JSONObject());
        LobbyTestSupport.await(() -> activity.gameTableView == null);

        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> view.records.size() == 1);
        ((View) view.list.getChildAt(0)).performClick();
        LobbyTestSupport.await(() -> ((TextView) view.list.getChildAt(view.list.getChildCount() - 1)).getText().toString().startsWith("    第1局"));
        String line = ((TextView) view.list.getChildAt(1)).getText().toString();
        assertTrue(line, line.startsWith("    第1局  ") && line.contains(" +4") && line.contains(" -4"));

        // The round's replay: the deal, the play and the settled end.
        view.list.getChildAt(1).performClick();
        ReplayTableView replay = (ReplayTableView) view.replayOverlay.getChildAt(0);
        LobbyTestSupport.await(() -> replay.playing);
        assertTrue(replay.stepView.getText().toString().startsWith("第1局  "));
        // Pause holds the position; once playing, each 25 ms plays 25 ms of the round, and twice that at x2.
        LobbyTestSupport.findText(replay, "暂停").performClick();
        double paused = replay.playbackPosition;
        frames(12);
        assertEquals(paused, replay.playbackPosition, 0.0);
        LobbyTestSupport.findText(replay, "播放").performClick();
        frames(2);
        double playing = replay.playbackPosition;
        frames(4);
        assertEquals(0.1, replay.playbackPosition - playing, 1e-6);
        LobbyTestSupport.findText(replay, "x1").performClick();
        frames(2);
        playing = replay.playbackPosition;
        frames(4);
        assertEquals(0.2, replay.playbackPosition - playing, 1e-6);
        // It plays on step by step to the settled last step and stops there.
        LobbyTestSupport.await(() -> !replay.playing);
        assertEquals("第1局  3/3  本局结束", replay.stepView.getText().toString());

        // 玩家统计: both players, the winner at +4 and the other at -4.
        view.replayOverlay.performClick();
        LobbyTestSupport.findText(view.tabs, "玩家统计").performClick();
        LobbyTestSupport.await(() -> view.list.getChildCount() == 2);
        String rows = ((TextView) view.list.getChildAt(0)).getText() + "|" + ((TextView) view.list.getChildAt(1)).getText();
        assertTrue(rows, rows.contains("  1局  +4") && rows.contains("  1局  -4"));
    }

    @Test
    public void ownProfileCardAtTheTableShowsTheRatings() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // A debug build, the only kind whose local rounds are settled with the server (and so rated).
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // One local Run Fast round at a club's table, played by taps to its settlement, whose exit goes back.
        GamesJobsTest.playRunFastRound(activity, GamesJobsTest.joinOthersClub(activity, "runFast", "跑得快"));
        GameBoardView board = (GameBoardView) activity.runFastScreen.bottomLayer.getChildAt(0);
        String result = board.roomState.players.get(0).isWinner ? "1胜 0负" : "0胜 1负";
        GamesJobsTest.tapBoard(activity, board, false);
        LobbyTestSupport.await(() -> activity.runFastScreen == null);
        // The club's lobby shows again; the back key leaves it for the lobby.
        ClubsJobsTest.back(activity);
        LobbyTestSupport.await(() -> activity.clubScreen == null || activity.clubScreen.getParent() == null);
        String code = LobbyTestSupport.othersRunFastRoom(LobbyTestSupport.server());
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, code);

        // A tap on the own seat opens its profile card.
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(table) && table.buttonAreas.get("selfProfile") != null);
        RectF seat = (RectF) table.buttonAreas.get("selfProfile");
        TableJobsTest.tapBoard(activity, table, seat.centerX(), seat.centerY());
        LobbyTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(card, code + " · " + result + " · 共1局 · 暂无评分") != null);
        LobbyTestSupport.findText(card, "关闭").performClick();
        LobbyTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper for steps of 25 ms; a frame of the replay's ticker ends each step. */
    private static void frames(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /** J25: the online bomb table's report button opens 牌局举报; submit asks for a target first, then the picked player reaches the server. */
    @Test
    public void tableReportNeedsTargetThenReachesServer() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        // Three other guests sit in a bomb room, and the app's player takes the fourth seat by its number.
        String code = LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/online/bomb/rooms",
                new JSONObject().put("level", "5毛").put("deckCount", 3)).getString("id");
        for (int i = 0; i < 2; i++) {
            LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/rooms/" + code + "/join", new JSONObject());
        }
        AlertDialog join = LobbyTestSupport.openRoomNumberDialog(activity, GameType.BOMB);
        LobbyTestSupport.find(join.getWindow().getDecorView(), EditText.class).setText(code);
        join.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LobbyTestSupport.await(() -> activity.tableView != null && activity.tableView.getWidth() > 0);
        TableView table = activity.tableView;
        LobbyTestSupport.await(() -> {
            table.draw(new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888)));
            return table.buttonRects.get("report") != null && "online".equals(table.roomName);
        });
        RectF button = (RectF) table.buttonRects.get("report");
        LobbyTestSupport.tap(activity, table, table.tableBounds.left + button.centerX() * table.unitScale,
                table.tableBounds.top + button.centerY() * table.unitScale);
        LobbyTestSupport.await(() -> table.reportSession != null);
        ReportDialogView view = ((RoomDialog) table.reportSession).contentView;
        int before = server.reports().size();

        view.footer.performClick();
        assertEquals("请至少选择一位举报对象", view.statusText.getText().toString());
        assertNull(view.confirmOverlay);
        assertEquals(before, server.reports().size());

        BombReportPlayer target = (BombReportPlayer) view.players.getChildAt(1).getTag(); // 0 is the own seat
        view.players.getChildAt(1).performClick();
        view.footer.performClick();
        view.confirmOverlay.confirmButton.performClick();
        LobbyTestSupport.await(() -> server.reports().size() > before);
        JSONObject report = server.reports().get(server.reports().size() - 1);
        assertEquals(code, report.getString("roomId"));
        assertEquals(target.publicId, report.getJSONArray("targetIds").getString(0));
        LobbyTestSupport.await(() -> view.confirmOverlay != null
                && "举报已受理".contentEquals(view.confirmOverlay.titleView.getText()));
    }

    /** A finished two-player Run Fast round played yesterday, in the form the records list reads. */
    private static JSONObject record(String id, String roomCode) throws Exception {
        JSONObject record = new JSONObject();
        record.put("id", id);
        record.put("game", "runFast");
        record.put("roomCode", roomCode);
        record.put("playedAt", LocalDate.now().minusDays(1) + " 20:15:00");
        record.put("leftTeam", new JSONArray().put(player("100001", "甲", 5)));
        record.put("rightTeam", new JSONArray().put(player("100002", "乙", -5)));
        record.put("replayRoundCount", 1);
        record.put("bombDeckCount", JSONObject.NULL);
        record.put("roomLevel", JSONObject.NULL);
        record.put("wordBirdCount", JSONObject.NULL);
        JSONObject round = new JSONObject().put("number", 1).put("scoreDetail", "甲 +5")
                .put("scores", new JSONObject().put("100001", 5).put("100002", -5));
        record.put("rounds", new JSONArray().put(round));
        return record;
    }

    private static JSONObject player(String id, String nickname, int score) throws Exception {
        JSONObject player = new JSONObject();
        player.put("id", id);
        player.put("nickname", nickname);
        player.put("score", score);
        player.put("isHost", false);
        player.put("avatarAsset", JSONObject.NULL);
        player.put("avatarData", JSONObject.NULL);
        return player;
    }
}
