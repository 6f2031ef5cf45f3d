package com.obnevio.chesslobby;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.lobby.ClubLobbyView;
import app.lobby.EventHandler;
import app.lobby.FriendCircleView;
import app.lobby.GameBoardView;
import app.lobby.GameTableView;
import app.lobby.PlayState;
import app.lobby.RoundSettlementPlayer;
import app.lobby.RoomState;
import standin.GameServerStandIn;

/** J12: the local Run Fast game, started as EventHandler (kind 4) starts a club's table; the club steps the other game tests share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    public static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    /** Two local rounds at a club's table, then the own seat's profile card at an online table counts them (J24's ratings). */
    @Test
    public void runFastRoundsPlayByTapsToTheirSettlementAndDealAnew() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // A debug build, the only kind whose local rounds are settled with the server (and so rated).
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        String[] club = joinOthersClub(activity, "runFast", "\u8dd1\u5f97\u5feb");
        int wins = 0;
        List first = null;
        for (int game = 0; game < 2; game++) {
            List dealt = playRunFastRound(activity, club);
            // The settlement shows each seat's total; its exit (返回大厅) goes back to the club's lobby.
            GameBoardView board = (GameBoardView) activity.runFastScreen.bottomLayer.getChildAt(0);
            RoundSettlementPlayer me = board.roomState.players.get(0);
            assertTrue(GameBoardView.describePlayerResult(board, me).endsWith(me.total > 0 ? "+" + me.total : "" + me.total));
            wins += me.isWinner ? 1 : 0;
            tapBoard(activity, board, false);
            LobbyTestSupport.await(() -> activity.runFastScreen == null);
            // A second local game deals other hands.
            if (first != null) {
                assertNotEquals(first, dealt);
            }
            first = dealt;
        }
        // The back key leaves the club's lobby for the lobby, where the app joins a second guest's online room.
        ClubsJobsTest.back(activity);
        LobbyTestSupport.await(() -> activity.clubScreen == null || activity.clubScreen.getParent() == null);
        String code = LobbyTestSupport.othersRunFastRoom(LobbyTestSupport.server());
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, code);

        // A tap on the own seat opens its profile card, with both rounds rated.
        LobbyTestSupport.await(() -> drawn(table) && table.buttonAreas.get("selfProfile") != null);
        RectF seat = (RectF) table.buttonAreas.get("selfProfile");
        TableJobsTest.tapBoard(activity, table, seat.centerX(), seat.centerY());
        LobbyTestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String result = code + " \u00b7 " + wins + "\u80dc " + (2 - wins) + "\u8d1f \u00b7 \u51712\u5c40 \u00b7 \u6682\u65e0\u8bc4\u5206"; // 胜, 负, 共2局, 暂无评分
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(card, result) != null);
        LobbyTestSupport.findText(card, "\u5173\u95ed").performClick(); // 关闭
        LobbyTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sits at the club's local Run Fast table, taps 准备 and plays each turn by 提示 and 出牌 to the settlement; the hand dealt. */
    static List playRunFastRound(MainActivity activity, String[] club) throws Exception {
        sitAtClubTable(activity, club, "\u8dd1\u5f97\u5feb");
        LobbyTestSupport.await(() -> activity.runFastScreen != null);
        GameTableView table = activity.runFastScreen;
        LobbyTestSupport.await(() -> drawn(table) && table.actionBar.readyView != null);
        table.actionBar.readyView.readyButton.performClick();
        LobbyTestSupport.await(() -> table.phase == RoomState.PLAYING);
        List dealt = new ArrayList(table.tableState.humanHand);
        // The robot plays at its pace; a seat that can't follow (提示 finds nothing) passes when its turn time runs out.
        for (int i = 0; i < 3000 && table.tableState.state.phase != PlayState.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View play = drawn(table) ? LobbyTestSupport.findText(table.actionBar, "\u51fa\u724c") : null;
            if (play != null) {
                LobbyTestSupport.findText(table.actionBar, "\u63d0\u793a").performClick();
                play.performClick();
            }
        }
        LobbyTestSupport.await(() -> drawn(table) && table.bottomLayer.getChildAt(0) instanceof GameBoardView);
        return dealt;
    }

    /**
     * J10's way to a local table: a second guest owns a club with a table of the game; the app finds the club by its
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
        RectF rect = board.buttonRect(primary);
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
