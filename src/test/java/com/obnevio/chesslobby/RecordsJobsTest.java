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
import android.widget.EditText;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.AccountWallet;
import app.lobby.BattleRecord;
import app.lobby.BattleRecordView;
import app.lobby.BombReportPlayer;
import app.lobby.ChatBubbleOverlay;
import app.lobby.GameBoardView;
import app.lobby.GameBoardView2;
import app.lobby.GamePhase;
import app.lobby.GameUtils;
import app.lobby.GameTableView;
import app.lobby.GameType;
import app.lobby.MeldType;
import app.lobby.PlayState;
import app.lobby.RemoteGameSession;
import app.lobby.ReplayFrame;
import app.lobby.ReplayRound;
import app.lobby.ReplaySeat;
import app.lobby.ReplayTableView;
import app.lobby.ReportDialogView;
import app.lobby.RoundResult;
import app.lobby.RunFastCard;
import app.lobby.RunFastPlayPattern;
import app.lobby.Seat;
import app.lobby.Seat2;
import app.lobby.TableView;
import app.lobby.ValuePair;
import standin.GameServerStandIn;

/** Battle records and reporting a player against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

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
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "乙  1场  -5") != null);
        assertNotNull(LobbyTestSupport.findText(view.list, "甲  1场  +5"));

        // The back key closes the records.
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(activity.roundsRecordScreen);
        assertFalse(view.isAttachedToWindow());
    }

    /** A first page that does not fill the (tall) list loads the next; the date presets are the first commit's and filter by day. */
    @Test
    @Config(qualifiers = "w1920dp-h900dp-land-mdpi")
    public void theListLoadsItsNextPageAndItsDatePresetsPickTheDays() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        for (int i = 0; i < BattleRecordView.PAGE_SIZE + 1; i++) {
            LobbyTestSupport.server().addRecord(AccountWallet.authToken, record("page-" + i, "R" + (500 + i)));
        }
        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> view.records.size() > BattleRecordView.PAGE_SIZE);

        // The records were played yesterday: 今天 finds none, 昨天 all of them.
        LobbyTestSupport.findText(view, "日期").performClick();
        LobbyTestSupport.findText(view.datePicker, "今天").performClick();
        LobbyTestSupport.findText(view.datePicker, "确定").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "暂无战绩") != null);
        LobbyTestSupport.findText(view, "日期").performClick();
        assertNotNull(LobbyTestSupport.findText(view.datePicker, "本月"));
        LobbyTestSupport.findText(view.datePicker, "昨天").performClick();
        LobbyTestSupport.findText(view.datePicker, "确定").performClick();
        LobbyTestSupport.await(() -> view.records.size() > BattleRecordView.PAGE_SIZE);
        assertEquals(LocalDate.now().minusDays(1), view.rangeStart);
    }

    /** A later page that fails while the server is away says so; once it is back, scrolling on skips no page of records. */
    @Test
    public void aFailedLaterPageIsNotSkippedOnceTheServerIsBack() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        int count = 10 * BattleRecordView.PAGE_SIZE;
        for (int i = 0; i < count; i++) {
            server.addRecord(AccountWallet.authToken, record("page-" + i, "R" + (500 + i)));
        }
        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> view.records.size() >= BattleRecordView.PAGE_SIZE && !view.loading.value);

        // The server goes away and the list is drawn up to its end: the next page is asked for and fails.
        server.setDown(true);
        for (int i = 0; i < 5 && !view.loading.value; i++) {
            dragUp(activity, view.scrollView);
        }
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(view.list, "战绩加载失败，请重试") != null);

        // The server is back and the list is scrolled on: what it shows are the newest records, none left out.
        server.setDown(false);
        for (int i = 0; i < 3; i++) {
            dragUp(activity, view.scrollView);
            LobbyTestSupport.await(() -> !view.loading.value);
        }
        for (int i = 0; i < view.records.size(); i++) {
            assertEquals("page-" + (count - 1 - i), ((BattleRecord) view.records.get(i)).id);
        }
    }

    /** A finger drawn up the scroll view, from near its bottom to near its top, through the window. */
    private static void dragUp(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i <= 10; i++) {
            float y = at[1] + view.getHeight() * (0.9f - 0.8f * i / 10f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, action, x, y, 0));
        }
    }

    /** The lobby's 战绩 tab (the fourth of the bottom band, design x 1152-1536). */
    static BattleRecordView openRecords(MainActivity activity) throws Exception {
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

    /**
     * A second guest's online Run Fast room of 8 rounds, joined by its number and played by taps to the
     * whole-match settlement; the owner then dissolves the room, which records it with its scores and replays.
     */
    @Test
    public void anOnlineMatchPlayedByTapsIsRecordedWithItsScoresAndReplays() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        // Records opened before the match have none; the match's rounds and end refresh them.
        BattleRecordView before = openRecords(activity);
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(before.list, "暂无战绩") != null);
        LobbyTestSupport.findText(before, "返回").performClick();
        String owner = LobbyTestSupport.guestToken(server);
        String code = LobbyTestSupport.othersRunFastRoom(server, owner);
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, code);
        // The table's switch button asks to play an 8-round match (切换); the owner agrees on the server.
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(table) && table.buttonAreas.get("hallMatch") != null);
        RectF hallMatch = (RectF) table.buttonAreas.get("hallMatch");
        TableJobsTest.tapBoard(activity, table, hallMatch.centerX(), hallMatch.centerY());
        LobbyTestSupport.await(() -> table.dialog != null && table.dialog.isShowing());
        LobbyTestSupport.findText(table.dialog.getWindow().getDecorView(), "\u5207\u6362").performClick();
        LobbyTestSupport.await(() -> server.room(code).has("runFastMatch"));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/game/actions", new JSONObject().put("kind", "runFastMatchRespond")
                .put("token", server.room(code).getJSONObject("runFastMatch").getString("token")).put("agree", true));
        LobbyTestSupport.await(() -> table.stateJson != null && table.stateJson.optBoolean("enabled"));
        for (int round = 1; round <= 8; round++) {
            int number = round;
            if (round == 2) {
                // The owner (seat 0) holds one card, the app (seat 1) the 3 of spades and the 4, so it leads.
                server.presetRunFastDeal(code, List.of("\u2665-6"), List.of("\u2660-3", "\u2665-4"));
            } else {
                // The app holds the 3 of spades alone against two cards and plays it out (a spring: 2 x 2 points).
                server.presetRunFastDeal(code, List.of("\u2665-4", "\u2665-5"), List.of("\u2660-3"));
            }
            if (round == 1) {
                TableJobsTest.startRound(activity, server, owner, code);
            } else {
                // The owner gets ready through the stand-in, the app by the settlement's continue button.
                LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
                GamesJobsTest.tapBoard(activity, (GameBoardView) table.bottomLayer.getChildAt(0), true);
                LobbyTestSupport.await(() -> server.room(code).optInt("currentRound") == number);
            }
            LobbyTestSupport.await(() -> GamesJobsTest.drawn(table) && table.tableState != null && table.currentRound == number
                    && table.tableState.state.currentPlayer == Seat2.HUMAN && LobbyTestSupport.findText(table.actionBar, "出牌") != null);
            if (round == 2) {
                playOneCardAndLose(activity, server, owner, code, table);
            } else {
                LobbyTestSupport.findText(table.actionBar, "提示").performClick();
                LobbyTestSupport.findText(table.actionBar, "出牌").performClick();
            }
            LobbyTestSupport.await(() -> "waiting".equals(server.room(code).optString("status")) && GamesJobsTest.drawn(table)
                    && table.roundState != null && table.bottomLayer.getChildAt(0) instanceof GameBoardView
                    && ((GameBoardView) table.bottomLayer.getChildAt(0)).roomState.round == number);
            GameBoardView board = (GameBoardView) table.bottomLayer.getChildAt(0);
            // Each round's button counts the room's 8 rounds; the last one's shows the whole match, +4 - 1 + 6 x 4.
            assertEquals(round < 8 ? round + "/8 继续" : "返回大厅", board.roomState.getButtonTitle());
            String me = GameBoardView.describePlayerResult(board, board.roomState.players.get(0));
            assertTrue(me, me.endsWith(round < 8 ? " 总输赢 " + (round == 2 ? "-1" : "+4") : " 全场总输赢 +27"));
            // The board lists its players ranked by score: the owner's seat (1) first in the round the app lost.
            assertEquals(round == 2 ? List.of(1, 0) : List.of(0, 1), board.rankedSeats);
            if (round == 1) {
                // Its continue is the first commit's banner, laid out where it offers it (返回大厅 is not, while the match
                // runs); a hold on the board above its players clears it off the table, which hears of the peek, until it is let go.
                assertTrue(board.primaryBanner.isShown() && board.primaryBanner.getWidth() > 0 && board.returnBanner.getWidth() == 0);
                touchBoard(activity, board, MotionEvent.ACTION_DOWN);
                assertTrue(board.getAlpha() == 0f && table.idleHintShown);
                touchBoard(activity, board, MotionEvent.ACTION_UP);
                assertTrue(board.getAlpha() == 1f && !table.idleHintShown);
            }
        }
        // The match over, its 快速开始 seats the app at a new 5毛 table: the one the owner opened on leaving, then dissolves.
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/leave", new JSONObject());
        String next = LobbyTestSupport.othersRunFastRoom(server, owner);
        View quickStart = ((GameBoardView) table.bottomLayer.getChildAt(0)).quickStartBanner;
        assertTrue(quickStart.isShown() && quickStart.getWidth() > 0);
        quickStart.performClick();
        LobbyTestSupport.await(() -> next.equals(activity.onlineRoomCode) && activity.runFastScreen != null && activity.runFastScreen != table
                && server.room(next).optJSONArray("players").length() == 2);
        LobbyTestSupport.call(server, owner, "/club/rooms/" + next + "/dissolve", new JSONObject());
        LobbyTestSupport.await(() -> activity.gameTableView == null);

        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> view.records.size() == 1);
        assertTrue(((TextView) view.list.getChildAt(0)).getText().toString().endsWith("  房间 " + code + "  8局"));
        ((View) view.list.getChildAt(0)).performClick();
        LobbyTestSupport.await(() -> ((TextView) view.list.getChildAt(view.list.getChildCount() - 1)).getText().toString().startsWith("    第8局"));
        String line = ((TextView) view.list.getChildAt(1)).getText().toString();
        assertTrue(line, line.startsWith("    第1局  ") && line.contains(" +4") && line.contains(" -4"));

        // The round's replay: the deal, the play and the settled end.
        view.list.getChildAt(1).performClick();
        ReplayTableView replay = (ReplayTableView) view.replayOverlay.getChildAt(0);
        LobbyTestSupport.await(() -> replay.playing);
        assertTrue(replay.stepView.getText().toString().startsWith("第1局  "));
        // Pause holds the position; once playing, each 25 ms plays 25 ms of the round, and twice that at x2 (to within a
        // frame: the position moves on the table's frame callbacks, not on the test's 25 ms steps).
        LobbyTestSupport.findText(replay, "暂停").performClick();
        double paused = replay.playbackPosition;
        frames(12);
        assertEquals(paused, replay.playbackPosition, 0.0);
        LobbyTestSupport.findText(replay, "播放").performClick();
        frames(2);
        double playing = replay.playbackPosition;
        frames(4);
        assertEquals(0.1, replay.playbackPosition - playing, 0.02);
        LobbyTestSupport.findText(replay, "x1").performClick();
        frames(2);
        playing = replay.playbackPosition;
        frames(4);
        assertEquals(0.2, replay.playbackPosition - playing, 0.04);
        // It plays on step by step to the settled last step and stops there.
        LobbyTestSupport.await(() -> !replay.playing);
        assertEquals("第1局  3/3  本局结束", replay.stepView.getText().toString());
        // The voice line of its one play (single_3) was spoken.
        assertEquals(0, replay.voice.index);
        assertTrue(replay.speechUntil > 0L);
        // Its settlement shows there: the app's seat won 4.
        assertEquals(View.VISIBLE, replay.summaryView.getVisibility());
        String settled = GameBoardView.describePlayerResult(replay.summaryView, replay.summaryView.roomState.players.get(0));
        assertTrue(settled, settled.endsWith("总输赢 +4"));
        // 下一局 steps to round 2; the title above the replay follows it. While the server is slow to answer (held here),
        // 正在准备第 2 局回放 shows, and the seek bar tapped at its end keeps that place until the round is shown there.
        String preparing = "正在准备第 2 局回放    取消";
        synchronized (server) {
            LobbyTestSupport.findText(replay, "下一局").performClick();
            frames(1);
            assertNotNull(LobbyTestSupport.findText(view.replayOverlay, preparing));
            LobbyTestSupport.tap(activity, replay.seekBar, replay.seekBar.getWidth() - 1f, replay.seekBar.getHeight() / 2f);
        }
        LobbyTestSupport.await(() -> replay.stepView.getText().toString().startsWith("第2局  "));
        assertNotNull(LobbyTestSupport.findText(view.replayOverlay, code + " 第2局回放"));
        assertNull(LobbyTestSupport.findText(view.replayOverlay, preparing));
        assertTrue(replay.stepView.getText().toString(), replay.stepView.getText().toString().endsWith("本局结束"));
        // Its Run Fast table shows the round's cards: at the last step the app keeps the 4 of hearts and the owner's 6
        // of hearts is the last play; played again from its first step, the app has just led the 3 of spades.
        GameTableView replayTable = (GameTableView) replay.tableView;
        LobbyTestSupport.await(() -> !replay.playing);
        assertEquals("[\u2665-4] played [\u2665-6]", shownCards(replayTable));
        // Its header names the round shown.
        assertTrue(drawnTexts(replayTable).toString(), drawnTexts(replayTable).contains("跑得快 · 第2局"));
        replay.playButton.performClick();
        frames(2);
        replay.playButton.performClick();
        assertEquals("[\u2665-4] played [\u2660-3]", shownCards(replayTable));
        assertEquals(View.GONE, replay.summaryView.getVisibility());
        // The owner's phrase, said just before that lead, shows in its bubble.
        assertEquals("nice", ((ChatBubbleOverlay) replay.playerViews.get(1)).activeKey);

        // 玩家统计: both players, each with its one record (场) of 8 rounds, the winner at +27 and the other at -27.
        view.replayOverlay.performClick();
        LobbyTestSupport.findText(view.tabs, "玩家统计").performClick();
        LobbyTestSupport.await(() -> view.list.getChildCount() == 2);
        String rows = ((TextView) view.list.getChildAt(0)).getText() + "|" + ((TextView) view.list.getChildAt(1)).getText();
        assertTrue(rows, rows.contains("  1场  +27") && rows.contains("  1场  -27"));
    }

    /**
     * A club Run Fast round is kept on the device for the club's 我的战绩; a phrase the other seat says after the
     * app's play is kept with the table as it stood then (the app's 3 of spades played), not as it was dealt.
     */
    @Test
    public void aPhraseSaidMidRoundIsKeptInTheReplayWithTheTableAsItStood() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String member = LobbyTestSupport.guestToken(server);
        String[] club = GamesJobsTest.joinOthersClub(activity, "runFast", "\u8dd1\u5f97\u5feb", member);
        String code = club[1].split("  ")[1].trim();
        // Full hands of 15 (the replay is kept from the full deal on): the app holds the 3 of spades, so it leads.
        List<String> deck = new ArrayList<>();
        for (String rank : new String[] {"4", "5", "6", "7", "3", "8", "9", "10"}) {
            for (String suit : new String[] {"\u2665", "\u2666", "\u2663", "\u2660"}) {
                deck.add(suit + "-" + rank);
            }
        }
        deck.remove("\u2660-4");
        List<String> members = deck.subList(0, 15);
        server.presetRunFastDeal(code, members, deck.subList(15, 30));
        GamesJobsTest.sitAtClubTable(activity, club, "\u8dd1\u5f97\u5feb");
        LobbyTestSupport.await(() -> activity.runFastScreen != null);
        GameTableView table = activity.runFastScreen;
        server.grantRoomCards(GameUtils.getDefaultState().currentClubId, 1, "\u8fd0\u8425");
        TableJobsTest.startRound(activity, server, member, code);
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(table) && table.tableState != null && table.tableState.state.currentPlayer == Seat2.HUMAN
                && LobbyTestSupport.findText(table.actionBar, "\u51fa\u724c") != null);
        for (Object card : table.cardQueue) {
            RectF at = "\u2660-3".equals(((ValuePair) card).first) ? (RectF) ((ValuePair) card).second : null;
            if (at != null) {
                TableJobsTest.tapBoard(activity, table, at.left + 4f, at.centerY());
            }
        }
        LobbyTestSupport.findText(table.actionBar, "\u51fa\u724c").performClick();
        LobbyTestSupport.await(() -> table.tableState.humanHand.size() == 14 && table.tableState.state.currentPlayer == Seat2.OPPONENT);
        long said = LobbyTestSupport.call(server, member, "/club/rooms/" + code + "/chat", new JSONObject().put("text", "\u6253\u5f97\u4e0d\u9519")).getLong("id");
        LobbyTestSupport.await(() -> table.lastChatId == said);
        LobbyTestSupport.call(server, member, "/club/rooms/" + code + "/game/actions",
                new JSONObject().put("kind", "play").put("cards", new JSONArray(members)));
        LobbyTestSupport.await(() -> table.invite != null && table.invite.archive.rounds.size() == 1);

        // The phrase's step shows the hands of the step before it (the 3 of spades played), not the deal's.
        List<?> frames = ((ReplayRound) table.invite.archive.rounds.get(0)).frames;
        int at = -1;
        for (int i = 0; i < frames.size(); i++) {
            at = ((ReplayFrame) frames.get(i)).chat != null ? i : at;
        }
        assertTrue(at > 0);
        assertEquals("\u6253\u5f97\u4e0d\u9519", ((ReplayFrame) frames.get(at)).chat.text);
        assertEquals(hands((ReplayFrame) frames.get(at - 1)), hands((ReplayFrame) frames.get(at)));
        assertFalse(hands((ReplayFrame) frames.get(0)).equals(hands((ReplayFrame) frames.get(at))));
    }

    private static List<Object> hands(ReplayFrame frame) {
        List<Object> hands = new ArrayList<>();
        for (Object seat : frame.seats) {
            hands.add(((ReplaySeat) seat).hand);
        }
        return hands;
    }

    /**
     * The app leads with the 3 of spades, selected by a tap on its uncovered left edge, and plays it by 出牌; the owner's
     * last card ends the round against the app, which reads its own signed result.
     */
    private static void playOneCardAndLose(MainActivity activity, GameServerStandIn server, String owner, String code, GameTableView table) throws Exception {
        assertEquals(2, table.tableState.humanHand.size());
        // The owner says a phrase first; the app reads it with the room's new state.
        long said = LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/chat", new JSONObject().put("text", "打得不错")).getLong("id");
        int version = LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/game", null).getInt("version");
        LobbyTestSupport.await(() -> table.lastChatId == said && ((RemoteGameSession) table.gameController).connection.version == version);
        RectF three = null;
        for (Object card : table.cardQueue) {
            three = "\u2660-3".equals(((ValuePair) card).first) ? (RectF) ((ValuePair) card).second : three;
        }
        TableJobsTest.tapBoard(activity, table, three.left + 4f, three.centerY());
        assertTrue(table.selectedCards.contains("\u2660-3"));
        LobbyTestSupport.findText(table.actionBar, "出牌").performClick();
        LobbyTestSupport.await(() -> table.tableState.humanHand.size() == 1 && table.tableState.state.currentPlayer == Seat2.OPPONENT);
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/game/actions",
                new JSONObject().put("kind", "play").put("cards", new JSONArray().put("\u2665-6")));
        LobbyTestSupport.await(() -> table.tableState.state.phase == PlayState.FINISHED);

        RoundResult result = table.tableState.state.result;
        assertEquals(Seat2.OPPONENT, result.winner);
        assertEquals(1, result.score);
        // The totals after +4 and -1, the app's seat first.
        assertEquals(List.of(3, -3), ((RemoteGameSession) table.gameController).playerScores);
        // Each seat reads its own signed result: the app's seat lost one, the owner's won it.
        assertEquals(-1, result.scoreDelta);
        assertEquals(1, LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/game", null)
                .getJSONObject("result").getInt("scoreDelta"));
        // The settlement shows once its second has passed.
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(table) && result.equals(table.roundState));
        assertTrue(table.animating);
        assertFalse(((GameBoardView) table.bottomLayer.getChildAt(0)).roomState.players.get(0).isWinner);
    }

    /** A finger put down on (or lifted from) the settlement board above its players, away from its buttons. */
    private static void touchBoard(MainActivity activity, GameBoardView board, int action) throws Exception {
        int[] at = new int[2];
        board.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + board.getWidth() / 2f, at[1] + 8f, 0));
        LobbyTestSupport.await(() -> true);
    }

    /** The cards a drawn Run Fast table shows: its own hand and the last play. */
    private static String shownCards(GameTableView table) {
        table.draw(new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888)));
        List hand = new ArrayList();
        for (Object card : table.cardQueue) {
            hand.add(((ValuePair) card).first);
        }
        List played = new ArrayList();
        for (Object play : table.pendingRemovals.values()) {
            for (Object card : ((RunFastPlayPattern) play).cards) {
                played.add(((RunFastCard) card).id);
            }
        }
        return hand + " played " + played;
    }

    /** The texts a view draws. */
    private static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    /** Runs the main looper for steps of 25 ms; a frame of the replay's ticker ends each step. */
    private static void frames(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /**
     * A word-card round of a hall room created by taps, a second guest in the other seat on the stand-in,
     * played by taps to the app's 胡; once the app has gone back to the lobby, 战绩 lists it, and its replay shows the
     * round on the word-card board: the hand dealt at the first step, the hand it won with at the settled last step.
     */
    @Test
    public void anOnlineWordCardRoundIsRecordedAndReplaysOnItsBoard() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String guest = LobbyTestSupport.guestToken(server);
        // WordCardsJobsTest's hall deal: the app discards its 十, the guest passes its 碰, and the app wins on the 三 revealed.
        GameBoardView2 board = WordCardsJobsTest.dealHallRoom(activity, server, guest);
        String code = activity.onlineRoomCode;
        List<Integer> dealt = WordCardsJobsTest.HALL_HAND;
        WordCardsJobsTest.discard(activity, board, 110);
        WordCardsJobsTest.answer(server, guest, code, "pass", 0);
        LobbyTestSupport.await(() -> board.humanButtons().contains(MeldType.HU));
        WordCardsJobsTest.tap(activity, board, board.humanButtons().indexOf(MeldType.HU));
        LobbyTestSupport.await(() -> board.settlementView != null);
        // 未满继续 puts the settlement away; ☰'s 返回大厅 leaves the waiting room for the lobby.
        GamesJobsTest.tapBoard(activity, board.settlementView.content, true);
        LobbyTestSupport.await(() -> board.settlementView == null && !board.activeTurn.roomPlaying);
        WordCardsJobsTest.tap(activity, board, board.menuRect());
        LobbyTestSupport.await(() -> activity.wordCardsQuickSettings != null);
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "返回大厅").performClick();
        LobbyTestSupport.await(() -> activity.wordCardsScreen == null);

        BattleRecordView view = openRecords(activity);
        LobbyTestSupport.await(() -> view.records.size() == 1);
        assertTrue(((TextView) view.list.getChildAt(0)).getText().toString().endsWith("  房间 " + code + "  1局"));
        ((View) view.list.getChildAt(0)).performClick();
        LobbyTestSupport.await(() -> view.list.getChildCount() > 1 && ((TextView) view.list.getChildAt(1)).getText().toString().startsWith("    第1局"));
        view.list.getChildAt(1).performClick();
        ReplayTableView replay = (ReplayTableView) view.replayOverlay.getChildAt(0);
        LobbyTestSupport.await(() -> replay.playing);
        // It plays to its settled last step, where the board shows the hand the app won with: its 十 discarded.
        GameBoardView2 replayBoard = (GameBoardView2) replay.tableView;
        LobbyTestSupport.await(() -> !replay.playing);
        assertTrue(replay.stepView.getText().toString(), replay.stepView.getText().toString().endsWith(" 胡"));
        assertEquals(View.VISIBLE, replay.summaryView.getVisibility());
        List<Integer> last = shownHand(replayBoard);
        assertFalse(last.toString(), last.contains(110));
        // Played again from its first step, the board shows the hand dealt.
        replay.playButton.performClick();
        frames(2);
        replay.playButton.performClick();
        List<Integer> first = shownHand(replayBoard);
        List<Integer> sorted = new ArrayList<>(dealt);
        Collections.sort(sorted);
        Collections.sort(first);
        assertEquals(sorted, first);
    }

    /** The hand a drawn word-card board shows: its own cards, each drawn as its face along the bottom. */
    private static List<Integer> shownHand(GameBoardView2 board) {
        List<Integer> hand = new ArrayList<>();
        for (Object card : board.game.handOf(Seat.HUMAN)) {
            assertTrue(String.valueOf(card), WordCardsJobsTest.drawsFace(board, hand.size()));
            hand.add(((Number) card).intValue());
        }
        assertFalse(hand.isEmpty());
        return hand;
    }

    /** The online bomb table's report button opens 牌局举报; submit asks for a target first, then the picked player reaches the server. */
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
        LobbyTestSupport.await(() -> table.activeAnimation != null);
        ReportDialogView view = table.activeAnimation.contentView;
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
