package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.AccountWallet;
import app.lobby.ActionButtonsView;
import app.lobby.Action2;
import app.lobby.BombCard;
import app.lobby.BombReportView;
import app.lobby.FivePoint;
import app.lobby.BombPlay;
import app.lobby.GameRoom2;
import app.lobby.ClubLobbyView;
import app.lobby.DealPhase;
import app.lobby.EventHandler;
import app.lobby.FriendCircleView;
import app.lobby.GamePhase2;
import app.lobby.GameBoardView;
import app.lobby.GameTableView;
import app.lobby.MenuEntry;
import app.lobby.PlayState;
import app.lobby.RoundSettlementPlayer;
import app.lobby.RoomState;
import app.lobby.TableView;
import app.lobby.TileState;
import standin.GameServerStandIn;

/** J11-J15: local games against robots, started as EventHandler (kind 4) starts a room without a server seat list. */
@RunWith(RobolectricTestRunner.class)
public class GamesJobsTest {
    /**
     * J11: a local Xinhua Bomb round against robots by taps: ☰ and back, 准备, the five laid face down
     * (点这里铺五张) and revealed by swipes, 不包, a refused play, a play of tapped cards, 提示, 要不起, the
     * settlement and its exit.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h400dp-land")
    public void xinhuaBombRoundPlaysByTapsToItsSettlement() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // A debug build: only there a local round is settled with the server (TableView.onRoundFinished).
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // A club table's card seats its club players (a table of four people); no tap of the app opens a
        // table against robots, so the local table is opened as EventHandler's bomb path opens it.
        MainActivity.startBombRoom(activity, "local-bomb-2", false, true, null, 3, 8, 2);
        LobbyTestSupport.await(() -> activity.tableView.isAttachedToWindow());
        TableView table = activity.tableView;
        GameRoom2 game = table.gameState;
        ActionButtonsView row = (ActionButtonsView) activity.bombLayer.getChildAt(1);

        runTable(table, () -> row.readyView != null);
        // ☰ (beside the room card) opens the table's quick settings, and the row waits until 继续游戏 closes them.
        RectF menu = (RectF) table.buttonRects.get("menu");
        drag(activity, table, menu.centerX(), menu.centerY(), menu.centerX(), menu.centerY());
        LobbyTestSupport.await(() -> activity.xinhuaQuickSettings != null && ids(row).isEmpty());
        LobbyTestSupport.findText(activity.xinhuaQuickSettings, "\u7ee7\u7eed\u6e38\u620f").performClick(); // 继续游戏
        runTable(table, () -> activity.xinhuaQuickSettings == null && row.readyView != null);
        row.readyView.readyButton.performClick();
        runTable(table, () -> table.phase == GamePhase2.SHUFFLING);
        drag(activity, table, 1100, 80, 1100, 80); // 点这里铺五张
        runTable(table, () -> table.phase == GamePhase2.CUTTING);
        // This table's deal has the player cut: a drag across the deck.
        drag(activity, table, 400, 330, 935, 330);
        assertNotNull(game.state.cutCard);
        // Dealt, the five lie face down; each is revealed by pulling it up, then 包庄/不包 show on the own turn.
        runTable(table, () -> game.isPoisonSeatTurn() && table.handCards.size() == 5);
        assertTrue(ids(row).isEmpty());
        for (int i = 0; i < 5; i++) {
            RectF at = (RectF) table.layoutCards().get(((BombCard) table.handCards.get(i)).cardId);
            FivePoint p = TableView.projectCard(table, 0.5f, 0.5f, i, table.cardAlphas[i], at != null ? at : new RectF());
            drag(activity, table, p.x, p.y, p.x, p.y - 200);
            runTable(table, () -> true);
        }
        assertEquals(Arrays.asList("poison", "decline"), ids(row));
        press(row, "\u4e0d\u5305");
        assertEquals(Boolean.FALSE, game.state.poisonDecisions.get(0));

        boolean refused = false, tapped = false, hinted = false, passed = false;
        while (true) {
            runTable(table, () -> game.state.phase == DealPhase.FINISHED || ids(row).contains("play"));
            if (game.state.phase == DealPhase.FINISHED) {
                break;
            }
            int held = game.state.userHand.size();
            BombPlay lead = game.getLeadPlay();
            BombCard single = null;
            for (Object card : tappable(table)) {
                if (!"\u738b".equals(((BombCard) card).rank) && (lead == null || lead.cards.size() == 1 && ((BombCard) card).order > lead.rank)) {
                    single = (BombCard) card;
                }
            }
            if (!refused) {
                // Two cards of different ranks make no play: the rules refuse it and the hand stays.
                List<BombCard> two = twoUnmatched(table);
                tapCard(activity, table, two.get(0));
                tapCard(activity, table, two.get(1));
                assertEquals(2, game.state.selectedCardIds.size());
                press(row, "\u51fa\u724c");
                runTable(table, () -> true);
                assertEquals(held, game.state.userHand.size());
                assertNotNull(game.state.lastActionText);
                tapCard(activity, table, two.get(0));
                tapCard(activity, table, two.get(1));
                refused = true;
            }
            if (!tapped && single != null) {
                tapCard(activity, table, single);
                press(row, "\u51fa\u724c");
                runTable(table, () -> true);
                assertEquals(held - 1, game.state.userHand.size());
                tapped = true;
            } else if (((Action2) row.actions.get(1)).enabled) {
                press(row, "\u63d0\u793a");
                if (ids(row).contains("play")) {
                    press(row, "\u51fa\u724c");
                } else {
                    // Cards that play in several ways: the bar of modes over them takes the place of 出牌.
                    runTable(table, () -> !table.actionMap.isEmpty());
                    RectF mode = (RectF) table.actionMap.values().iterator().next();
                    drag(activity, table, mode.centerX(), mode.centerY(), mode.centerX(), mode.centerY());
                }
                runTable(table, () -> true);
                assertTrue(game.state.userHand.size() < held);
                hinted = true;
            } else {
                press(row, "\u8981\u4e0d\u8d77");
                runTable(table, () -> true);
                passed = true;
            }
        }
        assertTrue(refused && tapped && hinted && passed);
        assertTrue(game.state.lastActionText.endsWith("\u6240\u5728\u961f\u4f0d\u83b7\u80dc")); // 所在队伍获胜
        // After its reveal the settlement report shows a line per seat; its exit leaves for the lobby.
        BombReportView report = (BombReportView) activity.bombLayer.getChildAt(2);
        runTable(table, () -> report.getVisibility() == View.VISIBLE);
        assertEquals(4, report.currentItem.players.size());
        // The round is settled with the stand-in as a local-bomb round.
        LobbyTestSupport.await(() -> AccountWallet.loadPending(AccountWallet.ownerId).isEmpty());
        JSONObject bomb = LobbyTestSupport.call(LobbyTestSupport.server(), AccountWallet.authToken, "/club/me/ratings", null)
                .getJSONObject("games").getJSONObject("bomb");
        assertEquals(1, bomb.getInt("total"));
        tapBoard(activity, report.tableView, false);
        LobbyTestSupport.await(() -> !table.isAttachedToWindow());
    }

    /** The ids of the action row's buttons while it shows. */
    private static List ids(ActionButtonsView row) {
        List ids = new ArrayList();
        for (Object action : row.getVisibility() == View.VISIBLE ? row.actions : Collections.emptyList()) {
            ids.add(((Action2) action).id);
        }
        return ids;
    }

    /** The hand's cards that a tap at their drawn centre reaches (no card drawn later covers it). */
    private static List tappable(TableView table) {
        List cards = new ArrayList();
        for (Object card : table.cardOrder) {
            RectF rect = (RectF) table.cardRects.get(((BombCard) card).cardId);
            Object hit = null;
            for (Object entry : table.cardRects.entrySet()) {
                if (rect != null && ((RectF) ((java.util.Map.Entry) entry).getValue()).contains(rect.centerX(), rect.centerY())) {
                    hit = ((java.util.Map.Entry) entry).getKey();
                }
            }
            if (((BombCard) card).cardId.equals(hit)) {
                cards.add(card);
            }
        }
        return cards;
    }

    private static List<BombCard> twoUnmatched(TableView table) {
        for (Object first : tappable(table)) {
            for (Object second : tappable(table)) {
                if (((BombCard) first).order != ((BombCard) second).order && !"\u738b".equals(((BombCard) first).rank)
                        && !"\u738b".equals(((BombCard) second).rank)) {
                    return Arrays.asList((BombCard) first, (BombCard) second);
                }
            }
        }
        throw new AssertionError("no two cards of different ranks");
    }

    private static void tapCard(MainActivity activity, TableView table, BombCard card) {
        RectF rect = (RectF) table.cardRects.get(card.cardId);
        drag(activity, table, rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
        runTable(table, () -> true);
    }

    /** Runs the table's clock a fifth of a second at a time, drawing a frame each step, until the condition holds. */
    private static void runTable(TableView table, BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            drawn(table);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drawn(table);
        assertTrue(condition.getAsBoolean());
    }

    private static boolean drawn(View view) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        return true;
    }

    private static void press(ActionButtonsView row, String label) {
        View button = LobbyTestSupport.findText(row, label);
        assertNotNull(label, button);
        button.performClick();
    }

    /** A finger on the table at table units (x0, y0), moved to (x1, y1) and lifted. */
    private static void drag(MainActivity activity, TableView table, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        table.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i <= 4; i++) {
            float x = at[0] + table.toScreenX(x0 + (x1 - x0) * i / 4);
            float y = at[1] + table.toScreenY(y0 + (y1 - y0) * i / 4);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, action, x, y, 0));
            if (i == 4) {
                decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void runFastRoundsPlayByTapsToTheirSettlementAndDealAnew() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        String[] club = joinOthersClub(activity, "runFast", "\u8dd1\u5f97\u5feb");
        List first = playRunFastRound(activity, club);
        // The settlement shows each seat's total; its exit (返回大厅) goes back to the lobby.
        GameBoardView board = (GameBoardView) activity.runFastScreen.bottomLayer.getChildAt(0);
        RoundSettlementPlayer me = board.roomState.players.get(0);
        assertTrue(GameBoardView.describePlayerResult(board, me).endsWith(me.total > 0 ? "+" + me.total : "" + me.total));
        tapBoard(activity, board, false);
        LobbyTestSupport.await(() -> activity.runFastScreen == null);
        // A second local game deals other hands.
        assertNotEquals(first, playRunFastRound(activity, club));
    }

    /** Sits at the club's local Run Fast table, taps 准备 and plays each turn by 提示 and 出牌 to the settlement; the hand dealt. */
    private static List playRunFastRound(MainActivity activity, String[] club) throws Exception {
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
        GameServerStandIn server = LobbyTestSupport.server();
        String owner = LobbyTestSupport.guestToken(server);
        JSONObject club = LobbyTestSupport.call(server, owner, "/club/clubs", new JSONObject().put("name", "\u724c\u684c\u5708"));
        String code = LobbyTestSupport.call(server, owner, "/club/clubs/" + club.getInt("id") + "/rooms",
                new JSONObject().put("game", game).put("deckCount", 3)).getString("id");
        FriendCircleView circle = ClubsJobsTest.openClubTab(activity);
        String number = club.getString("number");
        String row = "\u724c\u684c\u5708  ID " + number + "  \u00b7  ";
        String hint = "\u8f93\u5165\u516d\u4f4d\u4eb2\u53cb\u5708 ID"; // 输入六位亲友圈 ID
        retry(() -> {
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
        retry(() -> clickIfShown(circle, row + "\u7533\u8bf7\u52a0\u5165"),
                () -> LobbyTestSupport.findText(circle, row + "\u7b49\u5f85\u540c\u610f") != null); // 等待同意
        String management = "/club/clubs/" + club.getInt("id") + "/management";
        String applicant = LobbyTestSupport.call(server, owner, management, null).getJSONArray("applications").getJSONObject(0).getString("userID");
        LobbyTestSupport.call(server, owner, management, new JSONObject().put("action", "review").put("target", applicant).put("approve", true));
        retry(() -> ((View) LobbyTestSupport.findText(circle, "\u5237\u65b0").getParent()).performClick(), // 刷新
                () -> LobbyTestSupport.findText(circle, row + "\u8fdb\u5165") != null); // 进入
        return new String[] {row + "\u8fdb\u5165", tab + "  " + code + "\n"}; // 进入
    }

    private static void clickIfShown(View root, String text) {
        View view = LobbyTestSupport.findText(root, text);
        if (view != null) {
            view.performClick();
        }
    }

    /** Does the step until the screen answers: the club list drops a request made while it reloads (hasPendingChanges), and a user tries again. */
    private static void retry(Runnable step, BooleanSupplier answered) throws Exception {
        for (int i = 0; i < 400 && !answered.getAsBoolean(); i++) {
            if (i % 20 == 0) {
                step.run();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked at once: the club list rebuilds its rows on each reload, so a row may be gone a frame later.
        assertTrue(answered.getAsBoolean());
    }

    /** From the lobby: the 亲友圈 tab, the club's 进入, the game's tab in the club's lobby and a tap on the table's card. */
    static void sitAtClubTable(MainActivity activity, String[] club, String tab) throws Exception {
        FriendCircleView circle = activity.friendCircleScreen != null && activity.friendCircleScreen.isShown()
                ? activity.friendCircleScreen : ClubsJobsTest.openClubTab(activity);
        retry(() -> clickIfShown(circle, club[0]), () -> activity.clubScreen != null && activity.clubScreen.getParent() != null);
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
    static void tapBoard(MainActivity activity, GameBoardView board, boolean primary) throws Exception {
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

    @Test
    public void mahjongPracticeAsksForARealTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        new EventHandler(4, activity).apply2(MenuEntry.MAHJONG, "local-mahjong-practice", Collections.emptyList());
        assertEquals("\u8bf7\u9009\u62e9\u4eb2\u53cb\u5708\u771f\u4eba\u9ebb\u5c06\u684c", activity.toast);
    }
}
