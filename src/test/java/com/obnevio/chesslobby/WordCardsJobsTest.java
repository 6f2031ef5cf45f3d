package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.json.JSONObject;
import standin.GameServerStandIn;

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
import app.lobby.ValuePair;

/** J13: Fang Pao Fa (放炮罚): the club lobby's table card opens the word-card table, played against the robot seat by taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordCardsJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    @Test
    public void aWordCardGamePlaysRoundsToItsWholeGameSettlement() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // The club lobby's card of a word-card table (a second guest's club) sits at it.
        GamesJobsTest.sitAtClubTable(activity, GamesJobsTest.joinOthersClub(activity, "wordCards", "\u653e\u70ae\u7f5a"), "\u653e\u70ae\u7f5a");
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null);
        GameBoardView2 board = activity.wordCardsScreen;
        assertNotNull(board);
        LobbyTestSupport.await(() -> board.isAttachedToWindow());
        assertSame(activity.wordCardsLayer, board.getParent());
        MahjongTable table = board.game;
        assertEquals(GamePhase.WAITING, table.state);

        // 准备 on the board offers the game's bird bet (打鸟 / 不打); 打鸟 deals the first round.
        LobbyTestSupport.await(() -> board.getWidth() > 0);
        assertEquals(Collections.singletonList("\u51c6\u5907"), board.humanButtons());
        tap(activity, board, 0);
        assertEquals(Arrays.asList(Boolean.TRUE, Boolean.FALSE), board.humanButtons());
        tap(activity, board, 0);
        // The dealer holds 21 cards and the other seat 20, a 提 from the deal counted with the hand.
        assertEquals(21, held(table, table.dealerSeat));
        assertEquals(20, held(table, table.dealerSeat.opposite()));

        // The robot seat plays at the table's pace; the human taps the answers the board offers
        // (胡, then 碰, then 吃 and its first choice, else 过) and plays its first discard by taps;
        // its later idle discard turns are taken over (托管) after its turn time. Each round runs
        // on to a win or a drawn wall, and 未满继续 deals the next until a seat's total reaches 100 胡息.
        int rounds = 0;
        int claims = 0;
        boolean discarded = false;
        boolean warned = false;
        boolean hinted = false;
        int games = 1;
        while (true) {
            for (int i = 0; i < 1200 && table.state != GamePhase.FINISHED; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                if (!hinted && board.hintText() != null) {
                    // A hand that waits shows its 听牌 hint (the cards it waits for), whose tap explains its counts;
                    // ☰'s 听牌 page marks its cards 描边 instead of 角标.
                    tap(activity, board, board.hintRect());
                    assertEquals("\u542c\u724c\u5f20\u6570\u8bf4\u660e", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
                    ShadowAlertDialog.getLatestAlertDialog().dismiss();
                    Bitmap before = hint(board);
                    tap(activity, board, board.menuRect());
                    LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u542c\u724c").performClick();
                    ((View) LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u63cf\u8fb9").getParent()).performClick();
                    assertFalse(before.sameAs(hint(board)));
                    LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u7ee7\u7eed\u6e38\u620f").performClick();
                    hinted = true;
                }
                List buttons = board.humanButtons();
                int pick = buttons.indexOf(MeldType.HU);
                if (pick < 0) pick = buttons.indexOf(MeldType.PENG);
                if (pick < 0) pick = buttons.indexOf(MeldType.CHI);
                if (pick < 0) pick = buttons.indexOf(MeldType.PASS);
                int warn = mingZhao(table);
                if (pick < 0 && table.canHumanDiscard() && (!discarded || warn >= 0 && !warned)) {
                    // A tap raises a playable card and a second tap plays it; a card the robot holds as 偎 asks first
                    // (打出X会让对方明招), and 不放 keeps it.
                    int index = warn >= 0 && !warned ? warn : ((Number) table.playableTiles(Seat.HUMAN).get(0)).intValue();
                    int count = table.handOf(Seat.HUMAN).size();
                    tap(activity, board, board.tileRect(index, count));
                    assertEquals(index, board.raisedIndex);
                    tap(activity, board, board.tileRect(index, count));
                    if (index == warn) {
                        LobbyTestSupport.find(board.actionDialog.getWindow().getDecorView(), ResultCardView.class).rightButton.performClick();
                        assertEquals(count, table.handOf(Seat.HUMAN).size());
                        assertNull(board.actionDialog);
                        warned = true;
                        continue;
                    }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                    assertEquals(count - 1, table.handOf(Seat.HUMAN).size());
                    discarded = true;
                }
                if (pick < 0) continue;
                Object button = buttons.get(pick);
                int melded = meldTiles(table);
                tap(activity, board, pick);
                for (int step = 0; !board.pendingMoves.isEmpty() && step < 3; step++) {
                    // A 吃 with several ways offers their groups a step at a time: the first as drawn, before the robot answers.
                    assertTrue(board.humanButtons().get(0) instanceof List);
                    tap(activity, board, 0);
                }
                assertTrue(board.pendingMoves.isEmpty());
                if (button != MeldType.PASS) {
                    // On its own turn the claim is melded (or wins); off turn it waits for the robot's answer.
                    assertTrue(meldTiles(table) > melded || table.state == GamePhase.FINISHED || table.pendingClaims.containsKey(Seat.HUMAN));
                    claims++;
                }
            }
            LobbyTestSupport.await(() -> board.settlementView != null);
            rounds++;
            Seat winner = table.roundResult.winner;
            int change = (Integer) table.settlement.changes.get(winner == null ? table.dealerSeat : winner);
            assertEquals(winner == null ? -10 : table.roundResult.points, change);
            assertEquals("\u653e\u70ae\u7f5a", board.settlementView.content.roomState.game);
            if (table.wholeGameWon && !(claims > 0 && discarded && hinted) && games++ < 5) {
                // A short game may pass with no claim or no waiting hand: 再来一局, 准备 and 打鸟 play another.
                GamesJobsTest.tapBoard(activity, board.settlementView.content, true);
                tap(activity, board, 0);
                tap(activity, board, 0);
                rounds = 0;
                continue;
            }
            if (table.wholeGameWon || rounds == 40) {
                break;
            }
            // The round settlement shows each seat's 胡息 and 未满继续, whose tap deals the next round.
            assertTrue(GameBoardView.describePlayerResult(board.settlementView.content, board.settlementView.content.roomState.players.get(0)).contains("\u80e1\u606f"));
            GamesJobsTest.tapBoard(activity, board.settlementView.content, true);
            assertNull(board.settlementView);
            assertEquals(rounds + 1, table.startMode);
            assertTrue(table.state == GamePhase.PLAYING || table.state == GamePhase.CLAIMING);
        }
        assertTrue(board.handVisible);
        assertTrue(table.wholeGameWon);
        assertTrue(claims > 0 && discarded && hinted);
        // 总输赢: each seat's total with its bird bets (WordSettlementSummary) and its rounds.
        RoundSettlementPlayer me = board.settlementView.content.roomState.players.get(0);
        assertEquals(table.scoreOf(Seat.HUMAN), me.wordSummary.baseScore);
        assertEquals(1, me.wordSummary.birds);
        assertEquals(rounds, me.roundScores.size());

        // 再来一局: the totals start again from 0 and the table waits for 准备.
        GamesJobsTest.tapBoard(activity, board.settlementView.content, true);
        assertEquals(GamePhase.WAITING, table.state);
        assertEquals(0, table.scoreOf(Seat.HUMAN));
        assertEquals(Collections.singletonList("\u51c6\u5907"), board.humanButtons());
    }

    /**
     * J10 at an online word-card table (a second guest's room, joined by its number): 准备 and 取消准备 set the seat's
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
        LobbyTestSupport.findText(activity.wordCardsQuickSettings, "\u89e3\u6563\u623f\u95f4").performClick(); // 解散房间
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 同意
        LobbyTestSupport.await(() -> String.valueOf(server.room(code).optJSONObject("dissolveVote")).contains("\"" + me + "\""));
        LobbyTestSupport.call(server, owner, "/club/rooms/" + code + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> activity.wordCardsScreen == null && "closed".equals(server.room(code).optString("status")));
    }

    /**
     * J16 at an online word-card table: the chat button's phrase reaches the room, and the other seat's phrase shows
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

    /** J13: at a club's word-card table, 弃胡 asks its confirmation, and 确认弃胡 marks the seat as having given up this round's hu. */
    @Test
    public void giveUpHuMarksTheSeat() throws Exception {
        GameBoardView2 board = dealAtClubTable(LobbyTestSupport.startInLobby());
        MainActivity activity = (MainActivity) board.getContext();
        LobbyTestSupport.await(() -> board.humanButtons().contains("\u5f03\u80e1"));
        tap(activity, board, board.humanButtons().indexOf("\u5f03\u80e1"));
        View confirm = LobbyTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u786e\u8ba4\u5f03\u80e1"); // 确认弃胡
        confirm.performClick();
        assertTrue(board.game.isFinished(Seat.HUMAN));
        assertFalse(board.humanButtons().contains("\u5f03\u80e1"));
    }

    /** The club lobby's word-card table (a second guest's club), its 准备 and 打鸟 tapped: the first round is dealt. */
    static GameBoardView2 dealAtClubTable(MainActivity activity) throws Exception {
        GamesJobsTest.sitAtClubTable(activity, GamesJobsTest.joinOthersClub(activity, "wordCards", "\u653e\u70ae\u7f5a"), "\u653e\u70ae\u7f5a");
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null && activity.wordCardsScreen.getWidth() > 0);
        GameBoardView2 board = activity.wordCardsScreen;
        tap(activity, board, 0);
        tap(activity, board, 0);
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
    private static void tap(MainActivity activity, GameBoardView2 board, int button) {
        tap(activity, board, board.buttonRect(button));
    }

    /** Taps the board at the middle of a rectangle it draws, through the window. */
    private static void tap(MainActivity activity, GameBoardView2 board, RectF rect) {
        int[] at = new int[2];
        board.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + rect.centerX(), at[1] + rect.centerY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + rect.centerX(), at[1] + rect.centerY(), 0));
    }

    /** The board's 听牌 hint line as drawn. */
    private static Bitmap hint(GameBoardView2 board) {
        Bitmap shot = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        return Bitmap.createBitmap(shot, 0, (int) board.hintRect().top, board.getWidth(), (int) board.hintRect().height());
    }

    /** The human's playable card that the robot holds as 偎 (a 明招 discard), -1 for none. */
    private static int mingZhao(MahjongTable table) {
        for (Object index : table.playableTiles(Seat.HUMAN)) {
            for (Object meld : (List) table.melds.get(Seat.ROBOT)) {
                if (((Meld) meld).kind == app.lobby.MeldKind.WEI && ((Meld) meld).tiles.get(0).equals(table.handOf(Seat.HUMAN).get((Integer) index))) {
                    return (Integer) index;
                }
            }
        }
        return -1;
    }

    private static int meldTiles(MahjongTable table) {
        return held(table, Seat.HUMAN) - table.handOf(Seat.HUMAN).size();
    }

    private static int held(MahjongTable table, Seat seat) {
        int count = table.handOf(seat).size();
        for (Object meld : (List) table.melds.get(seat)) {
            count += ((Meld) meld).tiles.size();
        }
        return count;
    }
}
