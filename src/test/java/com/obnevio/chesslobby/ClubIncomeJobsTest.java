package com.obnevio.chesslobby;

import static com.obnevio.chesslobby.LobbyTestSupport.await;
import static com.obnevio.chesslobby.LobbyTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.FriendCircleView;
import app.lobby.GameDialogs;
import app.lobby.GameScreen;
import app.lobby.GameUtils;
import app.lobby.InlineEditOverlay;
import standin.GameServerStandIn;

/** The user centre's 收益明细 and team page, and the club lobby's 查找房间. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubIncomeJobsTest {
    /**
     * Runs after every test and hands teardown to LobbyTestSupport.closeApp.
     */
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    @Test
    public void incomeDetailsShowTheEarningsTotalAndTheLedgerAPageAtATime() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        // The current account ID is read from the default state next, so the test waits until that
        // state reports itself configured.
        await(() -> GameUtils.getDefaultState().isConfigured());
        // Credits of 1 to 21 beans sum to 21·22/2 = 231, the total asserted below, and make one
        // row more than a 20-row page.
        for (int beans = 1; beans <= 21; beans++) {
            server.addEarnings(GameUtils.getDefaultState().currentAccountId, beans);
        }
        AccountJobsTest.described(AccountJobsTest.openProfile(activity), "用户中心").performClick();
        GameScreen centre = activity.profileScreen.recordsPanel;
        // The centre is tapped only once its data and team have both finished loading.
        await(() -> centre.loaded && !centre.loadingTeam);

        findText(centre, "收益明细").performClick();
        // The 加载更多 button appearing marks the first page as shown.
        await(() -> findText(centre, "加载更多") != null);
        assertEquals("收益合计 231", centre.incomeLabel.getText().toString());
        // Newest first, 20 a page: the first credit (1 bean) comes with the second page.
        assertEquals(20, rows(centre));
        findText(centre, "加载更多").performClick();
        await(() -> rows(centre) == 21);
        // After the second page the button is gone, since no rows remain.
        assertNull(findText(centre, "加载更多"));
    }

    /** 收益明细's period menu (全部时间, then 今日) leaves out a credit of 40 days ago, from the rows and from 收益合计. */
    @Test
    public void incomePeriodTodayLeavesOutAnOlderCredit() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        // With today's 5-bean credit, 全部时间 shows two rows, while 今日 must leave the total at 5
        // rather than 105.
        server.addEarnings(GameUtils.getDefaultState().currentAccountId, 100, 40);
        server.addEarnings(GameUtils.getDefaultState().currentAccountId, 5);
        AccountJobsTest.described(AccountJobsTest.openProfile(activity), "用户中心").performClick();
        GameScreen centre = activity.profileScreen.recordsPanel;
        await(() -> centre.loaded && !centre.loadingTeam);
        findText(centre, "收益明细").performClick();
        await(() -> rows(centre) == 2);
        findText(centre, "全部时间").performClick();
        centre.findViewWithTag("center.income.period.option.today").performClick();
        // The check also waits for income to be non-null again, so the total is read after the
        // reload and not from the old period.
        await(() -> findText(centre, "今日") != null && rows(centre) == 1 && centre.income != null);
        assertEquals("收益合计 5", centre.incomeLabel.getText().toString());
    }

    @Test
    public void findRoomJoinsAClubTableByItsTypedNumber() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        String[] club = GamesJobsTest.joinOthersClub(activity, "runFast", "跑得快");
        // The room code is the second piece of club[1] split on a double space, trimmed.
        String code = club[1].split("  ")[1].trim();
        FriendCircleView circle = activity.friendCircleScreen;
        // The club list rebuilds its rows on reload and drops a tap made meanwhile: the row is tapped again.
        for (int i = 0; i < 400 && (activity.clubScreen == null || activity.clubScreen.getParent() == null); i++) {
            View row = i % 20 == 0 ? findText(circle, club[0]) : null;
            if (row != null) {
                row.performClick();
            }
            // idleFor advances the main looper's clock, and the real sleep gives work off the main
            // thread time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        GameDialogs lobby = activity.clubScreen;

        findText(lobby.tableView, "查找房间").performClick();
        // Tapping the hint opens the inline editor, whose input is then found by its tag.
        ClubsJobsTest.findHint(lobby, "输入 6 位房间号").performClick();
        InlineEditOverlay input = (InlineEditOverlay) lobby.findViewWithTag("club-compact-input");
        input.getInput().setText(code);
        findText(input, "确定").performClick();
        // A lookup asked while the lobby's rooms load is dropped (loadingRooms): the user taps 加入房间 again.
        for (int i = 0; i < 200 && activity.runFastScreen == null; i++) {
            if (i % 20 == 0) {
                findText(lobby, "加入房间").performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // If the loop ran out without a table screen, this final wait fails the test.
        await(() -> activity.runFastScreen != null);
    }

    /** The user centre's team page: its search finds a member anywhere in the team; an agent's 团队 opens its own team, and 返回上级 comes back. */
    @Test
    public void teamSearchFindsAMemberAndAnAgentsOwnTeamOpensAndGoesBack() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        String agentToken = LobbyTestSupport.guestToken(server);
        // Both accounts are fresh guests, and their IDs come from /club/me.
        String agent = LobbyTestSupport.call(server, agentToken, "/club/me", null).get("accountId").toString();
        String player = LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/me", null).get("accountId").toString();
        // The agent has a player in its own team (the agent's call to the stand-in); the app's account adds the agent.
        LobbyTestSupport.call(server, agentToken, "/api/account/team", new JSONObject().put("action", "add").put("memberId", player).put("rate", 10));
        AccountJobsTest.described(AccountJobsTest.openProfile(activity), "用户中心").performClick();
        GameScreen centre = activity.profileScreen.recordsPanel;
        await(() -> centre.loaded && !centre.loadingTeam);
        centre.addIdInput.setText(agent);
        centre.addRateInput.setText("30");
        // The agent box is ticked before 核实, because the verified form is what 添加 submits.
        findText(centre, "☐ 代理").performClick();
        ClubsJobsTest.tapText(activity, centre, "核实");
        await(() -> centre.addVerified.value);
        ClubsJobsTest.tapText(activity, centre, "添加");
        // The top level lists only the app's direct member, the agent, and not the agent's own
        // player.
        await(() -> listed(centre.teamList, agent) && !listed(centre.teamList, player));

        ((EditText) ClubsJobsTest.findHint(centre, "搜索成员 ID 或昵称")).setText(player);
        // A search by the player's ID finds it even though it sits one level down, under the
        // agent.
        await(() -> listed(centre.teamList, player) && !listed(centre.teamList, agent));
        ((EditText) ClubsJobsTest.findHint(centre, "搜索成员 ID 或昵称")).setText("");
        await(() -> listed(centre.teamList, agent));
        findText(centre.teamList, "团队").performClick();
        await(() -> listed(centre.teamList, player) && !listed(centre.teamList, agent));
        findText(centre.teamList, "返回上级").performClick();
        // Back at the top level, the 返回上级 row is gone.
        await(() -> listed(centre.teamList, agent) && !listed(centre.teamList, player) && findText(centre.teamList, "返回上级") == null);
        assertTrue(centre.teamList.isShown());
    }

    /** Whether a row under root lists the member of this ID. */
    private static boolean listed(View root, String id) {
        if (root instanceof TextView) {
            // Two spaces are required on both sides of the ID, so a search for ID 12 does not
            // match a row for ID 123.
            return ((TextView) root).getText().toString().contains("  ID " + id + "  ");
        }
        // A view that is neither a TextView nor a ViewGroup fails the loop condition at once and
        // yields false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (listed(((ViewGroup) root).getChildAt(i), id)) {
                return true;
            }
        }
        return false;
    }

    /** The ledger rows shown: each ends with the signed amount. */
    private static int rows(View root) {
        if (root instanceof TextView) {
            // The whole text must match, so "…  成员对局  +21" counts as one row, while text with
            // anything after the digits, or a minus sign, counts as none.
            return ((TextView) root).getText().toString().matches(".*  成员对局  \\+[0-9]+") ? 1 : 0;
        }
        int count = 0;
        // Counts are summed over the children, so nested layouts add up to the total number of
        // ledger rows shown.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            count += rows(((ViewGroup) root).getChildAt(i));
        }
        return count;
    }
}
