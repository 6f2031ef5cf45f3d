package com.obnevio.chesslobby;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.BattleRecordView;
import app.lobby.ClubLobbyView;
import app.lobby.ClubRecordsOverlay;
import app.lobby.FriendCircleView;
import app.lobby.GameBoardView;
import app.lobby.GameTableView;
import app.lobby.GameUtils;
import app.lobby.RoundSettlementPlayer;
import app.lobby.Seat2;
import app.lobby.ValuePair;
import standin.GameServerStandIn;

/** A club's Run Fast table, started as EventHandler (kind 4) starts it; the club steps the other game tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    /** Where the view draws the text, each time: the start of its baseline, in the view's pixels. */
    static List<PointF> textAt(View view, String text) {
        List<PointF> at = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String drawn, float x, float y, Paint paint) {
                if (drawn.equals(text)) {
                    float[] point = {x, y};
                    getMatrix().mapPoints(point);
                    at.add(new PointF(point[0], point[1]));
                }
                super.drawText(drawn, x, y, paint);
            }
        });
        return at;
    }

    public static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    /**
     * A club's Run Fast table follows its room on the server (EventHandler kind 4's startRunFastRoom): the member in
     * the other seat readies on the server, the app by its 准备; both play to the round's end and deal anew. The member
     * plays out the second round and dissolves the room: the match's settlement offers 快速开始, which seats the app at the
     * club's next waiting table; that room's dissolve vote then sends the app back to the club's lobby, whose 我的战绩 lists
     * the first room's rounds.
     */
    @Test
    public void runFastRoundsPlayByTapsToTheirSettlementAndDealAnew() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String member = LobbyTestSupport.guestToken(server);
        String[] club = joinOthersClub(activity, "runFast", "\u8dd1\u5f97\u5feb", member);
        String code = club[1].split("  ")[1].trim();
        // Full hands of 15 (the app keeps a round's replay from its full deal on): the member (seat 0) holds the 4s to the
        // 7s but the 4 of spades, the app the 3s (the 3 of spades among them, so it leads), 8s, 9s and 10s but one.
        List<String> deck = new ArrayList<>();
        for (String rank : new String[] {"4", "5", "6", "7", "3", "8", "9", "10"}) {
            for (String suit : new String[] {"\u2665", "\u2666", "\u2663", "\u2660"}) {
                deck.add(suit + "-" + rank);
            }
        }
        deck.remove("\u2660-4");
        List<String> members = deck.subList(0, 15);
        server.presetRunFastDeal(code, members, deck.subList(15, 30));
        sitAtClubTable(activity, club, "\u8dd1\u5f97\u5feb");
        LobbyTestSupport.await(() -> activity.runFastScreen != null);
        GameTableView table = activity.runFastScreen;
        server.grantRoomCards(GameUtils.getDefaultState().currentClubId, 2, "\u8fd0\u8425"); // a room's first round takes a room card
        TableJobsTest.startRound(activity, server, member, code);
        // The app plays the 3 of spades (a tap on its uncovered left edge, 出牌); the member's whole hand ends the round.
        LobbyTestSupport.await(() -> drawn(table) && table.tableState != null && table.tableState.state.currentPlayer == Seat2.HUMAN
                && LobbyTestSupport.findText(table.actionBar, "\u51fa\u724c") != null);
        // The room's 超时托管 puts the app's seat (1) under trustee; as its banner says, a tap on the table cancels it.
        server.timeOutSeat(code, 1);
        LobbyTestSupport.await(() -> drawn(table) && table.tableState.trusteeEnabled);
        assertTrue(textAt(table, "\u79bb\u5f00").isEmpty()); // one's own away countdown (离开) is drawn on no avatar
        TableJobsTest.tapBoard(activity, table, 940f, 400f);
        LobbyTestSupport.await(() -> drawn(table) && !table.tableState.trusteeEnabled
                && server.room(code).optJSONArray("awaySeats").length() == 0);
        for (Object card : table.cardQueue) {
            RectF at = "\u2660-3".equals(((ValuePair) card).first) ? (RectF) ((ValuePair) card).second : null;
            if (at != null) {
                TableJobsTest.tapBoard(activity, table, at.left + 4f, at.centerY());
            }
        }
        LobbyTestSupport.findText(table.actionBar, "\u51fa\u724c").performClick();
        LobbyTestSupport.await(() -> table.tableState.state.currentPlayer == Seat2.OPPONENT);
        // The member (seat 0) steps away: its away countdown is drawn on its avatar, the opponent's square at (673, 110).
        server.timeOutSeat(code, 0);
        LobbyTestSupport.await(() -> textAt(table, "\u79bb\u5f00").stream().anyMatch(p -> Math.abs((p.x - table.boardRect.left) / table.boardScale - 673f) < 54f
                && Math.abs((p.y - table.boardRect.top) / table.boardScale - 110f) < 54f));
        LobbyTestSupport.call(server, member, "/club/rooms/" + code + "/game/actions",
                new JSONObject().put("kind", "play").put("cards", new JSONArray(members)));
        // The settlement shows each seat's total, the member's win.
        LobbyTestSupport.await(() -> drawn(table) && table.bottomLayer.getChildAt(0) instanceof GameBoardView);
        GameBoardView board = (GameBoardView) table.bottomLayer.getChildAt(0);
        RoundSettlementPlayer me = board.roomState.players.get(0);
        assertTrue(!me.isWinner && GameBoardView.describePlayerResult(board, me).endsWith("" + me.total));
        // Both ready again (the member on the server, the app by the settlement's continue) and a new round is dealt, the
        // member's with the 3 of spades.
        server.presetRunFastDeal(code, deck.subList(15, 30), members);
        LobbyTestSupport.call(server, member, "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        tapBoard(activity, board, true);
        LobbyTestSupport.await(() -> server.room(code).optInt("currentRound") == 2 && table.currentRound == 2 && drawn(table)
                && table.tableState.humanHand.size() == 15);
        // The member plays its whole hand and dissolves the waiting room: the match is over, and its settlement's 快速开始
        // seats the app at the club's next waiting table of 8 rounds, which the member opened.
        String next = LobbyTestSupport.call(server, member, "/club/clubs/" + GameUtils.getDefaultState().currentClubId + "/rooms",
                new JSONObject().put("game", "runFast").put("deckCount", 3)).getString("id");
        LobbyTestSupport.call(server, member, "/club/rooms/" + code + "/game/actions",
                new JSONObject().put("kind", "play").put("cards", new JSONArray(deck.subList(15, 30))));
        LobbyTestSupport.call(server, member, "/club/rooms/" + code + "/dissolve", new JSONObject());
        LobbyTestSupport.await(() -> drawn(table) && table.released && table.bottomLayer.getChildAt(0) instanceof GameBoardView
                && ((GameBoardView) table.bottomLayer.getChildAt(0)).onQuickStart != null);
        GameBoardView last = (GameBoardView) table.bottomLayer.getChildAt(0);
        tapBoard(activity, last, last.quickStartRect());
        LobbyTestSupport.await(() -> next.equals(activity.onlineRoomCode) && activity.runFastScreen != null && activity.runFastScreen != table
                && LobbyTestSupport.readyOf(server.room(next), GameUtils.getDefaultState().currentAccountId) == 0);
        // Its round under way, the table's ☰ 解散房间 asks the member, whose agreement closes the room and sends the app back
        // to the club's lobby.
        TableJobsTest.startRound(activity, server, member, next);
        TableJobsTest.dissolve(activity);
        LobbyTestSupport.await(() -> activity.dissolveVoteDialog != null);
        LobbyTestSupport.call(server, member, "/club/rooms/" + next + "/dissolve-vote", new JSONObject().put("agree", true));
        LobbyTestSupport.await(() -> activity.gameTableView == null && activity.clubScreen != null && activity.clubScreen.isShown());
        // The club lobby's 我的战绩 lists the first room's two rounds (the second room's unfinished one is not kept).
        LobbyTestSupport.findText(activity.clubScreen.tableView, "\u6211\u7684\u6218\u7ee9").performClick();
        BattleRecordView records = ((ClubRecordsOverlay) activity.clubScreen.overlay).records;
        LobbyTestSupport.await(() -> records.records.size() == 1
                && ((TextView) records.list.getChildAt(0)).getText().toString().endsWith("  \u623f\u95f4 " + code + "  2\u5c40"));
    }

    /**
     * The way to a local table: a second guest owns a club with a table of the game; the app finds the club by its
     * number, applies and is let in. The club's row (to enter it) and the table's card text.
     */
    static String[] joinOthersClub(MainActivity activity, String game, String tab) throws Exception {
        return joinOthersClub(activity, game, tab, LobbyTestSupport.guestToken(LobbyTestSupport.server()));
    }

    /** The same with the owner's token given; the members' applications are approved first. */
    static String[] joinOthersClub(MainActivity activity, String game, String tab, String owner, String... members) throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        JSONObject club = LobbyTestSupport.call(server, owner, "/club/clubs", new JSONObject().put("name", "\u724c\u684c\u5708"));
        String management = "/club/clubs/" + club.getInt("id") + "/management";
        for (String member : members) {
            LobbyTestSupport.call(server, member, "/club/club-numbers/" + club.getString("number") + "/applications", new JSONObject());
            String id = LobbyTestSupport.call(server, member, "/club/me", null).getString("accountId");
            LobbyTestSupport.call(server, owner, management, new JSONObject().put("action", "review").put("target", id).put("approve", true));
        }
        String code = LobbyTestSupport.call(server, owner, "/club/clubs/" + club.getInt("id") + "/rooms",
                new JSONObject().put("game", game).put("deckCount", 3)).getString("id");
        FriendCircleView circle = ClubsJobsTest.openClubTab(activity);
        String number = club.getString("number");
        String row = "\u724c\u684c\u5708  ID " + number + "  \u00b7  ";
        String hint = "\u8f93\u5165\u516d\u4f4d\u4eb2\u53cb\u5708 ID"; // 输入六位亲友圈 ID
        ClubsJobsTest.retry(() -> {
            // The field shows the hint until a number is typed, then the number; a dropped lookup is typed again.
            View field = LobbyTestSupport.findText(circle, hint) != null ? LobbyTestSupport.findText(circle, hint)
                    : LobbyTestSupport.findText(circle, number);
            if (field != null) {
                field.performClick();
                View confirm = LobbyTestSupport.findText(circle, "\u786e\u5b9a"); // 确定
                if (circle.nameInput != null && confirm != null) {
                    circle.nameInput.setText(number);
                    ((View) confirm.getParent()).performClick();
                }
            }
        },
                () -> LobbyTestSupport.findText(circle, row + "\u7533\u8bf7\u52a0\u5165") != null); // 申请加入
        ClubsJobsTest.retry(() -> clickIfShown(circle, row + "\u7533\u8bf7\u52a0\u5165"),
                () -> LobbyTestSupport.findText(circle, row + "\u7b49\u5f85\u540c\u610f") != null); // 等待同意
        String applicant = LobbyTestSupport.call(server, owner, management, null).getJSONArray("applications").getJSONObject(0).getString("userID");
        LobbyTestSupport.call(server, owner, management, new JSONObject().put("action", "review").put("target", applicant).put("approve", true));
        ClubsJobsTest.retry(() -> ((View) LobbyTestSupport.findText(circle, "\u5237\u65b0").getParent()).performClick(), // 刷新
                () -> LobbyTestSupport.findText(circle, row + "\u8fdb\u5165") != null); // 进入
        return new String[] {row + "\u8fdb\u5165", tab + "  " + code + "\n"}; // 进入
    }

    private static void clickIfShown(View root, String text) {
        View view = LobbyTestSupport.findText(root, text);
        if (view != null) {
            view.performClick();
        }
    }


    /** From the lobby: the 亲友圈 tab, the club's 进入, the game's tab in the club's lobby and a tap on the table's card. */
    static void sitAtClubTable(MainActivity activity, String[] club, String tab) throws Exception {
        FriendCircleView circle = activity.friendCircleScreen != null && activity.friendCircleScreen.isShown()
                ? activity.friendCircleScreen : ClubsJobsTest.openClubTab(activity);
        ClubsJobsTest.retry(() -> clickIfShown(circle, club[0]), () -> activity.clubScreen != null && activity.clubScreen.getParent() != null);
        ClubLobbyView lobby = activity.clubScreen.tableView;
        LobbyTestSupport.findText(lobby.gameTabs, tab).performClick();
        // The cards take a tap once the page has settled (isStable), as a finger would wait for it.
        LobbyTestSupport.await(() -> cardOf(lobby.pagesLayer, club[1]) != null && lobby.isStable());
        ClubsJobsTest.tap(activity, cardOf(lobby.pagesLayer, club[1]));
    }

    /** The room card whose label starts with the game and the room's number. */
    private static View cardOf(View root, String label) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(label)) {
            return (View) root.getParent();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = cardOf(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the settlement board's primary (true) or exit button where the board draws it. */
    public static void tapBoard(MainActivity activity, GameBoardView board, boolean primary) throws Exception {
        tapBoard(activity, board, board.buttonRect(primary));
    }

    /** Taps the settlement board where it draws the rect (in its 360-wide design units). */
    static void tapBoard(MainActivity activity, GameBoardView board, RectF rect) throws Exception {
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
}
