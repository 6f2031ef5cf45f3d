package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.json.JSONObject;
import standin.GameServerStandIn;

import app.lobby.CardRenderer2;
import app.lobby.ChatBubbleOverlay;
import app.lobby.GameBoardView;
import app.lobby.GameBoardView2;
import app.lobby.GamePhase;
import app.lobby.GameType;
import app.lobby.GameUtils;
import app.lobby.Meld;
import app.lobby.MeldType;
import app.lobby.MahjongTable;
import app.lobby.ProfileCard;
import app.lobby.RenderContext;
import app.lobby.ResultCardView;
import app.lobby.RoundSettlementPlayer;
import app.lobby.Seat;
import app.lobby.TableSkinManager;
import app.lobby.ValuePair;

/** Fang Pao Fa (放炮罚): a hall room's and a club's word-card tables follow their rooms, played by taps against the other seat on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordCardsJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    /**
     * At a hall word-card room created by taps (创建房间 → 放炮罚，2人桌 → 1元 → 创建房间), a second guest in the other
     * seat: once both are ready the room deals; the app discards by taps, the guest passes its 碰, and on the guest's
     * revealed card the app's 胡 settles the round; the settlement's 准备 and the guest's deal the next round. On the app's
     * landscape screen, where the settlement's rows fit above its buttons.
     */
    @Test
    @Config(qualifiers = "w1920dp-h900dp-land-mdpi")
    public void aHallWordCardRoundIsPlayedByTapsToItsSettlementAndTheNextDeal() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String guest = LobbyTestSupport.guestToken(server);
        GameBoardView2 board = dealHallRoom(activity, server, guest);
        String code = activity.onlineRoomCode;
        assertEquals("1\u5143", server.room(code).getString("level"));
        MahjongTable table = board.game;
        // The dealt hand, the other hand by its count, and the turn: the app's.
        assertEquals(20, table.handOf(Seat.ROBOT).size());
        assertEquals(Seat.HUMAN, table.turnSeat);
        // The hand's 十 is the word-card renderer's face of it, its glyph.
        assertTrue(drawsFace(board, table.handOf(Seat.HUMAN).indexOf(110)));
        // The device plays each clip for a minute (Robolectric's player knows no file of itself): the discard is said.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        discard(activity, board, 110);
        assertEquals("110", board.voice.currentWord);

        String me = GameUtils.getDefaultState().currentAccountId;
        answer(server, guest, code, "pass", 0);
        // The guest's revealed 三: the app may 胡, 吃 or pass.
        LobbyTestSupport.await(() -> board.humanButtons().contains(MeldType.HU));
        assertEquals(Integer.valueOf(103), table.lastDiscard);
        assertEquals(Arrays.asList(MeldType.HU, MeldType.CHI, MeldType.PASS, "\u5f03\u80e1"), board.humanButtons());
        tap(activity, board, board.humanButtons().indexOf(MeldType.HU));
        LobbyTestSupport.await(() -> board.settlementView != null);
        assertEquals(Seat.HUMAN, table.roundResult.winner);
        assertEquals(21, table.settlement.changes.get(Seat.HUMAN));
        RoundSettlementPlayer mine = board.settlementView.content.roomState.players.get(0);
        // Under each player's line, its cards (faces with their glyphs' ink), all on the screen above the buttons.
        GameBoardView content = board.settlementView.content;
        LobbyTestSupport.await(() -> content.strips.get(0).getWidth() > 0);
        Bitmap shot = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shot));
        int above = 0;
        for (View strip : content.strips) {
            assertTrue(strip.getBottom() <= content.buttonRect(true).top * content.getWidth() / 360);
            assertTrue(inked(Bitmap.createBitmap(shot, 0, above, shot.getWidth(), strip.getTop() - above)) && inked(strip));
            above = strip.getBottom();
        }
        assertEquals(2, content.strips.size());
        assertTrue(GameBoardView.describePlayerResult(board.settlementView.content, mine).contains("\u80e1\u606f"));
        // The other seat is named as its player.
        JSONObject seated = server.room(code).getJSONArray("players").getJSONObject(0);
        if (String.valueOf(seated.getInt("accountId")).equals(me)) seated = server.room(code).getJSONArray("players").getJSONObject(1);
        assertEquals(seated.getString("displayName"), board.settlementView.content.roomState.players.get(1).name);

        // 未满继续's button art covers most of its view (a sheet smaller than the drawer reads drew a corner of it).
        View primary = content.primaryBanner;
        Bitmap button = Bitmap.createBitmap(primary.getWidth(), primary.getHeight(), Bitmap.Config.ARGB_8888);
        primary.draw(new Canvas(button));
        int covered = 0;
        for (int x = 0; x < button.getWidth(); x++) for (int y = 0; y < button.getHeight(); y++) if (Color.alpha(button.getPixel(x, y)) > 0) covered++;
        assertTrue(covered > button.getWidth() * button.getHeight() / 2);
        assertFalse(GamesJobsTest.textAt(primary, "\u672a\u6ee1\u7ee7\u7eed").isEmpty()); // and shows its word

        // 未满继续 readies the seat; the settled round stays put until the guest is ready too, which deals the next.
        GamesJobsTest.tapBoard(activity, board.settlementView.content, true);
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(board.settlementView);
        LobbyTestSupport.call(server, guest, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        LobbyTestSupport.await(() -> table.startMode == 2 && table.state != GamePhase.FINISHED && !table.handOf(Seat.HUMAN).isEmpty());
        assertNull(board.settlementView);
        assertEquals(21, table.scoreOf(Seat.HUMAN));
    }

    /**
     * At a club's word-card table, joined to its room (the club's owner in the other seat, on the stand-in): the
     * owner's 偎 and its discard show, the app's 吃 of it is chosen a group at a time, a card the owner holds as 偎 asks
     * first (不放 keeps it), the waiting hand shows its 听牌 hint, and the app's 胡 without a red card (乌胡) ends the whole
     * game: 总输赢, whose 再来一局 waits for 准备 again, and both seats ready deal a new game.
     */
    @Test
    public void aClubWordCardTablePlaysItsRoomToTheWholeGameSettlement() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        GameBoardView2 board = dealAtClubTable(activity, owner);
        String code = activity.onlineRoomCode;
        MahjongTable table = board.game;
        assertEquals(Seat.HUMAN, table.turnSeat);
        discard(activity, board, 110);
        answer(server, owner, code, "pass", 0);
        // The owner's revealed 一 makes its 偎; it discards 五, which the app may 吃 three ways.
        LobbyTestSupport.await(() -> ((List) table.melds.get(Seat.ROBOT)).size() == 1);
        assertEquals(app.lobby.MeldKind.WEI, ((Meld) ((List) table.melds.get(Seat.ROBOT)).get(0)).kind);
        answer(server, owner, code, "discard", 105);
        LobbyTestSupport.await(() -> board.humanButtons().contains(MeldType.CHI));
        assertEquals(Collections.singletonList(105), table.discards.get(Seat.ROBOT));
        tap(activity, board, board.humanButtons().indexOf(MeldType.CHI));
        assertEquals(Arrays.asList(Arrays.asList(103, 104, 105), Arrays.asList(104, 105, 106), Arrays.asList(105, 106, 107)), board.humanButtons());
        tap(activity, board, 0);
        LobbyTestSupport.await(() -> ((List) table.melds.get(Seat.HUMAN)).size() == 1 && table.canHumanDiscard());

        // 一, which the owner holds as 偎, asks first (打出X会让对方明招): 不放 keeps it; then 七 is played.
        int one = table.handOf(Seat.HUMAN).indexOf(101);
        int count = table.handOf(Seat.HUMAN).size();
        tap(activity, board, board.tileRect(one, count));
        tap(activity, board, board.tileRect(one, count));
        LobbyTestSupport.find(board.actionDialog.getWindow().getDecorView(), ResultCardView.class).rightButton.performClick();
        assertNull(board.actionDialog);
        assertEquals(count, table.handOf(Seat.HUMAN).size());
        discard(activity, board, 107);

        // The hand now waits (听牌): the hint's tap explains its counts, and ☰'s 听牌 page marks its cards 描边.
        LobbyTestSupport.await(() -> board.hintText() != null && GamesJobsTest.drawn(board));
        tap(activity, board, board.hintRect());
        assertEquals("\u542c\u724c\u5f20\u6570\u8bf4\u660e", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Bitmap before = hint(board);
        tap(activity, board, board.menuRect());
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u542c\u724c").performClick();
        ((View) LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u63cf\u8fb9").getParent()).performClick();
        assertFalse(before.sameAs(hint(board)));
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u7ee7\u7eed\u6e38\u620f").performClick();

        // The owner passes on 七 and reveals 陆, on which the app wins with no red card: 乌胡 ends the whole game.
        answer(server, owner, code, "pass", 0);
        LobbyTestSupport.await(() -> board.humanButtons().contains(MeldType.HU));
        tap(activity, board, board.humanButtons().indexOf(MeldType.HU));
        LobbyTestSupport.await(() -> board.settlementView != null);
        assertTrue(table.wholeGameWon);
        assertEquals(Collections.singletonList("\u4e4c\u80e1"), table.settlement.patterns);
        // 总输赢: the seat's total and its one round.
        RoundSettlementPlayer me = board.settlementView.content.roomState.players.get(0);
        assertEquals(118, me.wordSummary.baseScore);
        assertEquals(Collections.singletonList(118), me.roundScores);

        // 再来一局: the table waits for 准备 again, also once it has read the room with the owner ready (the settled game
        // stays settled); its 准备 then deals a new game.
        GamesJobsTest.tapBoard(activity, board.settlementView.content, true);
        assertEquals(GamePhase.WAITING, table.state);
        assertEquals(0, table.scoreOf(Seat.HUMAN));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        int version = RoomsJobsTest.game(server, owner, code).getInt("version");
        LobbyTestSupport.await(() -> board.activeTurn.version == version && board.humanButtons().equals(Collections.singletonList("\u51c6\u5907")));
        tap(activity, board, 0);
        LobbyTestSupport.await(() -> table.state != GamePhase.WAITING && table.state != GamePhase.FINISHED && !table.handOf(Seat.HUMAN).isEmpty());
        assertEquals(1, table.startMode);
        assertEquals(0, table.scoreOf(Seat.HUMAN));
        assertTrue(board.roundHistory.isEmpty()); // the new game's 总输赢 counts its own rounds
    }

    /**
     * At a club's word-card table played to the whole-game settlement: its exit button (left of 再来一局) closes it,
     * and it stays closed with its round counted once.
     */
    @Test
    public void theWholeGameSettlementsExitClosesIt() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        GameBoardView2 board = dealAtClubTable(activity, owner);
        String code = activity.onlineRoomCode;
        MahjongTable table = board.game;
        discard(activity, board, 110);
        answer(server, owner, code, "pass", 0);
        LobbyTestSupport.await(() -> ((List) table.melds.get(Seat.ROBOT)).size() == 1);
        answer(server, owner, code, "discard", 105);
        LobbyTestSupport.await(() -> board.humanButtons().contains(MeldType.CHI));
        tap(activity, board, board.humanButtons().indexOf(MeldType.CHI));
        tap(activity, board, 0);
        LobbyTestSupport.await(() -> ((List) table.melds.get(Seat.HUMAN)).size() == 1 && table.canHumanDiscard());
        discard(activity, board, 107);
        answer(server, owner, code, "pass", 0);
        LobbyTestSupport.await(() -> board.humanButtons().contains(MeldType.HU));
        tap(activity, board, board.humanButtons().indexOf(MeldType.HU));
        LobbyTestSupport.await(() -> board.settlementView != null);
        assertTrue(table.wholeGameWon);

        GamesJobsTest.tapBoard(activity, board.settlementView.content, false);
        LobbyTestSupport.await(() -> board.settlementView == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(board.settlementView);
        assertEquals(1, board.roundHistory.size());
    }

    /**
     * At an online word-card table (a second guest's room, joined by its number): 准备 and 取消准备 set the seat's
     * ready flag in the room; once both seats are ready the room plays, and ☰ 解散房间 asks it to dissolve: the other
     * seat's agreement closes it.
     */
    @Test
    public void anOnlineWordCardTableReadiesAndAsksToDissolve() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        GameBoardView2 board = joinOthersRoom(activity, server, owner);
        String code = board.roomId;
        String me = GameUtils.getDefaultState().currentAccountId;
        tap(activity, board, 0); // 准备
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 1 && board.humanButtons().equals(Collections.singletonList("\u53d6\u6d88\u51c6\u5907")));
        tap(activity, board, 0); // 取消准备
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) == 0 && board.humanButtons().equals(Collections.singletonList("\u51c6\u5907")));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        tap(activity, board, 0);
        LobbyTestSupport.await(() -> "playing".equals(server.room(code).optString("status")) && board.activeTurn.roomPlaying);

        tap(activity, board, board.menuRect());
        LobbyTestSupport.await(() -> activity.wordCardsQuickSettings != null);
        // ☰ → 牌桌's third skin is the board's background at once, and ☰ opens on it again (a volume change keeps it).
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u724c\u684c").performClick();
        RoomsJobsTest.findDescription(activity.wordCardsQuickSettings, "\u724c\u684c 3").performClick();
        int third = TableSkinManager.INSTANCE.getSkinBitmap(board.getResources(), 2).getPixel(0, 0);
        assertEquals(third, backdrop(board));
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u7ee7\u7eed\u6e38\u620f").performClick(); // 继续游戏
        tap(activity, board, board.menuRect());
        LobbyTestSupport.await(() -> activity.wordCardsQuickSettings != null);
        assertEquals(Integer.valueOf(2), activity.wordCardsQuickSettings.selectedSkin);
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u89e3\u6563\u623f\u95f4").performClick(); // 解散房间
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 同意
        LobbyTestSupport.await(() -> String.valueOf(server.room(code).optJSONObject("dissolveVote")).contains("\"" + me + "\""));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> activity.wordCardsScreen == null && "closed".equals(server.room(code).optString("status")));
        // A table opened afterwards draws the stored skin, and its ☰ opens (the room closed with ☰ open).
        GameBoardView2 next = joinOthersRoom(activity, server, owner);
        assertEquals(third, backdrop(next));
        tap(activity, next, next.menuRect());
        LobbyTestSupport.await(() -> activity.wordCardsQuickSettings != null && activity.wordCardsQuickSettings.isShown());
    }

    /**
     * At an online word-card table: the chat button's phrase reaches the room, and the other seat's phrase shows
     * over its seat; the other seat's gift flies in, and a tap on its seat opens its gift card, whose gift reaches it.
     */
    @Test
    public void wordCardTableChatAndGiftsReachBothSeats() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        GameBoardView2 board = joinOthersRoom(activity, server, owner);
        String code = board.roomId;
        ChatBubbleOverlay catalogue = board.bubbleView.board;
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(board) && board.activeTurn.active);
        tap(activity, board, new RectF(board.buttonCenter.x, board.buttonCenter.y, board.buttonCenter.x, board.buttonCenter.y)); // one's own seat
        assertEquals("wordCards", LobbyTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ProfileCard.class).game);
        ShadowDialog.getLatestDialog().dismiss();
        tap(activity, board, board.chatButton.bounds);
        LobbyTestSupport.await(() -> catalogue.visible && GamesJobsTest.drawn(board));
        float px = catalogue.bounds.left + (catalogue.panelX + catalogue.panelWidth / 2 * catalogue.overlayScale) * catalogue.scale;
        float py = catalogue.bounds.top + (catalogue.panelY + 87 * catalogue.overlayScale) * catalogue.scale;
        tap(activity, board, new RectF(px, py, px, py)); // the first phrase row
        String text = catalogue.phrases.getJSONObject(0).getString("text");
        LobbyTestSupport.await(() -> server.chat(code).toString().contains(text));

        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/chat", new JSONObject().put("text", "\u6253\u5f97\u4e0d\u9519").put("requestId", "r1"));
        LobbyTestSupport.await(() -> board.bubbleView.boards.get(1) != null
                && "nice".equals(((ChatBubbleOverlay) ((ValuePair) board.bubbleView.boards.get(1)).second).activeKey));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/chat",
                new JSONObject().put("text", "gift:" + board.focusIndex + ":flowers").put("requestId", "r2"));
        LobbyTestSupport.await(() -> board.bubbleView.overlay != null && !board.bubbleView.overlay.effects.isEmpty());

        LobbyTestSupport.await(() -> GamesJobsTest.drawn(board) && GameBoardView2.buildOpponentInfo(board, 1) != null);
        tap(activity, board, board.seatRect());
        RenderContext gifts = board.bubbleView.overlay;
        LobbyTestSupport.await(() -> GamesJobsTest.drawn(board) && gifts.pendingMove != null);
        RectF cell = gifts.cellRects[1];
        tap(activity, board, new RectF(cell.centerX() * gifts.scale, cell.centerY() * gifts.scale, cell.centerX() * gifts.scale, cell.centerY() * gifts.scale));
        LobbyTestSupport.await(() -> server.chat(code).toString().contains("gift:" + (1 - board.focusIndex) + ":"));
    }

    /** At a club's word-card table, 弃胡 asks its confirmation, and 确认弃胡 marks the seat as having given up this round's hu. */
    @Test
    public void giveUpHuMarksTheSeat() throws Exception {
        GameBoardView2 board = dealAtClubTable(LobbyTestSupport.startInLobby(), LobbyTestSupport.guestToken(LobbyTestSupport.server()));
        MainActivity activity = (MainActivity) board.getContext();
        LobbyTestSupport.await(() -> board.humanButtons().contains("\u5f03\u80e1"));
        tap(activity, board, board.humanButtons().indexOf("\u5f03\u80e1"));
        View confirm = LobbyTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u8ba4\u5f03\u80e1"); // 确认弃胡
        confirm.performClick();
        LobbyTestSupport.await(() -> board.game.isFinished(Seat.HUMAN));
        assertFalse(board.humanButtons().contains("\u5f03\u80e1"));
    }

    /**
     * The club lobby's word-card table (the owner's club, the owner in seat 0), joined to its room: the owner readies on
     * the stand-in, the app taps 准备, and the room deals the app (seat 1, the dealer) three big 坎 with 一 and 五's
     * neighbours; the owner holds two 一 and reveals 一, then 陆.
     */
    static GameBoardView2 dealAtClubTable(MainActivity activity, String owner) throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        String[] club = GamesJobsTest.joinOthersClub(activity, "wordCards", "\u653e\u70ae\u7f5a", owner);
        String code = club[1].split("  ")[1].trim();
        server.presetWordCardsDeal(code, 1, deal(1, Arrays.asList(209, 209, 209, 208, 208, 208, 203, 203, 203, 101, 201, 201, 103, 104, 106,
                206, 206, 204, 205, 110, 107), Arrays.asList(101, 101, 105, 102, 102, 103, 103, 104, 104, 106, 106, 107, 107, 108, 108, 109,
                109, 110, 110, 201), 101, 206));
        GamesJobsTest.sitAtClubTable(activity, club, "\u653e\u70ae\u7f5a");
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null && activity.wordCardsScreen.getWidth() > 0);
        GameBoardView2 board = activity.wordCardsScreen;
        server.grantRoomCards(GameUtils.getDefaultState().currentClubId, 2, "\u8fd0\u8425"); // a room's first round takes a room card
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        LobbyTestSupport.await(() -> board.humanButtons().equals(Collections.singletonList("\u51c6\u5907")));
        tap(activity, board, 0); // 准备
        LobbyTestSupport.await(() -> board.game.state == GamePhase.PLAYING && board.game.handOf(Seat.HUMAN).size() == 21);
        return board;
    }

    /** A second guest's online word-card room, joined by its number; its board once laid out. */
    static GameBoardView2 joinOthersRoom(MainActivity activity, GameServerStandIn server, String owner) throws Exception {
        String code = LobbyTestSupport.call(server, owner, "/club/online/wordCards/rooms", new JSONObject().put("level", "5\u6bdb")).getString("id");
        AlertDialog join = LobbyTestSupport.openRoomNumberDialog(activity, GameType.WORD_CARDS);
        LobbyTestSupport.find(join.getWindow().getDecorView(), EditText.class).setText(code);
        join.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null && activity.wordCardsScreen.getWidth() > 0);
        return activity.wordCardsScreen;
    }

    /** Taps the board's button where it draws it, through the window. */
    static void tap(MainActivity activity, GameBoardView2 board, int button) {
        tap(activity, board, board.buttonRect(button));
    }

    /** Taps the board at the middle of a rectangle it draws, through the window. */
    static void tap(MainActivity activity, GameBoardView2 board, RectF rect) {
        int[] at = new int[2];
        board.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + rect.centerX(), at[1] + rect.centerY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + rect.centerX(), at[1] + rect.centerY(), 0));
    }

    /** Whether the board draws the hand's card at index as the word-card renderer draws that card's face there. */
    static boolean drawsFace(GameBoardView2 board, int index) {
        List hand = board.game.handOf(Seat.HUMAN);
        RectF rect = board.tileRect(index, hand.size());
        Rect at = new Rect();
        rect.roundOut(at);
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        Bitmap face = Bitmap.createBitmap(at.width(), at.height(), Bitmap.Config.ARGB_8888);
        face.eraseColor(shot.getPixel(1, 1)); // the table's skin, a plain colour (its placeholder art)
        Canvas canvas = new Canvas(face);
        canvas.translate(-at.left, -at.top);
        ((CardRenderer2) board.wordCards.getValue()).drawCachedGlyph(canvas, (Integer) hand.get(index), rect, 0.5f, 1.0f);
        return face.sameAs(Bitmap.createBitmap(shot, at.left, at.top, at.width(), at.height()));
    }

    /** The board's background as drawn, at its top left corner. */
    private static int backdrop(GameBoardView2 board) {
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        return shot.getPixel(1, 1);
    }

    /** Whether the view draws ink, dark pixels as a card's glyph has. */
    private static boolean inked(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return inked(shot);
    }

    /** Whether the picture has ink: a line's text or a card's glyph. */
    private static boolean inked(Bitmap shot) {
        int ink = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                int c = shot.getPixel(x, y);
                if (Color.alpha(c) > 192 && Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) ink++;
            }
        }
        return ink > 20;
    }

    /** The board's 听牌 hint line as drawn. */
    private static Bitmap hint(GameBoardView2 board) {
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        return Bitmap.createBitmap(shot, 0, (int) board.hintRect().top, board.getWidth(), (int) board.hintRect().height());
    }

    /**
     * An 80-card deck as the stand-in deals it (presetWordCardsDeal): from its end seat 0, then seat 1, 20 each, then the
     * dealer's 21st, the first 20 set aside; the app at seat appSeat holds app (its last card the 21st), the other seat
     * other, and the wall is drawn from its end in the order given; the rest fill it.
     */
    static List<Integer> deal(int appSeat, List<Integer> app, List<Integer> other, Integer... draws) {
        Integer[] deck = new Integer[80];
        for (int k = 0; k < 20; k++) {
            deck[79 - 2 * k - appSeat] = app.get(k);
            deck[78 - 2 * k + appSeat] = other.get(k);
        }
        deck[39] = app.get(20);
        for (int i = 0; i < draws.length; i++) {
            deck[38 - i] = draws[i];
        }
        List<Integer> rest = new java.util.ArrayList<>();
        for (int card = 0; card < 80; card++) {
            rest.add((card / 40 + 1) * 100 + card % 10 + 1);
        }
        for (Integer card : deck) {
            rest.remove(card);
        }
        for (int i = 0; i < 80; i++) {
            deck[i] = deck[i] == null ? rest.remove(0) : deck[i];
        }
        return Arrays.asList(deck);
    }

    /** Plays the hand's card by taps: the first tap raises it, the second plays it, and the room takes it. */
    static void discard(MainActivity activity, GameBoardView2 board, int card) throws Exception {
        List hand = board.game.handOf(Seat.HUMAN);
        int index = hand.indexOf(card);
        int count = hand.size();
        tap(activity, board, board.tileRect(index, count));
        assertEquals(index, board.raisedIndex);
        tap(activity, board, board.tileRect(index, count));
        LobbyTestSupport.await(() -> ((List) board.game.discards.get(Seat.HUMAN)).contains(card) && board.game.handOf(Seat.HUMAN).size() == count - 1);
    }

    /**
     * The other seat's answer on the stand-in once its own view offers it: pass (with the open claim window) or the
     * discard of a card (at the view's version).
     */
    static void answer(GameServerStandIn server, String token, String code, String kind, int card) throws Exception {
        JSONObject[] state = new JSONObject[1];
        LobbyTestSupport.await(() -> {
            state[0] = RoomsJobsTest.game(server, token, code);
            JSONObject view = state[0].optJSONObject("wordCards");
            return view != null && (kind.equals("pass") ? view.optJSONArray("humanActions").toString().contains("PASS")
                    : view.optJSONArray("humanDiscards").length() > 0);
        });
        JSONObject action = new JSONObject().put("kind", kind).put("option", 0).put("version", state[0].getInt("version"));
        if (kind.equals("pass")) {
            action.put("claimWindow", state[0].getString("claimWindow"));
        } else {
            action.put("tile", card);
        }
        RoomsJobsTest.act(server, token, code, action);
    }

    /** The app's hand of the hall deal (dealHallRoom). */
    static final List<Integer> HALL_HAND = Arrays.asList(209, 209, 209, 208, 208, 208, 201, 202, 203, 104, 105, 106, 107, 108, 109,
            204, 205, 206, 101, 102, 110);

    /**
     * A hall word-card room created by taps (创建房间 → 放炮罚，2人桌 → 1元 → 创建房间), the guest joined in the other seat, both
     * ready (the app by its 准备) on the hall deal: the app (seat 0) deals; with two big 坎 and 壹贰叁 its 一二 wait on 三 once
     * its 十 is gone; the guest holds two 十 (its 碰 to pass) and reveals 三 first. The board once the app holds its 21 cards.
     */
    static GameBoardView2 dealHallRoom(MainActivity activity, GameServerStandIn server, String guest) throws Exception {
        LobbyTestSupport.tapGame(activity, GameType.WORD_CARDS);
        LobbyTestSupport.tapGame(activity, GameType.WORD_CARDS);
        LobbyTestSupport.await(() -> activity.profileScreen != null && activity.profileScreen.createRoomPanel != null);
        View panel = activity.profileScreen.createRoomPanel;
        RoomsJobsTest.findDescription(panel, "\u653e\u70ae\u7f5a\uff0c2\u4eba\u684c").performClick();
        panel.findViewWithTag("primary").performClick(); // 下一步
        RoomsJobsTest.findDescription(panel, "1\u5143").performClick();
        panel.findViewWithTag("primary").performClick(); // 创建房间
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null && activity.wordCardsScreen.getWidth() > 0);
        GameBoardView2 board = activity.wordCardsScreen;
        String code = activity.onlineRoomCode;
        LobbyTestSupport.call(server, guest, "/club/online/wordCards/join", new JSONObject().put("roomId", code));
        server.presetWordCardsDeal(code, 0, deal(0, HALL_HAND, Arrays.asList(110, 110, 101, 101, 207, 207, 205, 203, 210, 210, 105, 106, 107,
                102, 102, 104, 109, 108, 201, 204), 103));
        LobbyTestSupport.call(server, guest, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        LobbyTestSupport.await(() -> board.humanButtons().equals(Collections.singletonList("\u51c6\u5907")));
        tap(activity, board, 0); // 准备
        LobbyTestSupport.await(() -> board.game.state == GamePhase.PLAYING && board.game.handOf(Seat.HUMAN).size() == 21);
        return board;
    }
}
