package com.obnevio.chesslobby;

import static com.obnevio.chesslobby.LobbyTestSupport.await;
import static com.obnevio.chesslobby.LobbyTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.lobby.ActionButtonsView;
import app.lobby.AllianceView;
import app.lobby.BattleRecordView;
import app.lobby.BombCard;
import app.lobby.BombReportView;
import app.lobby.CardLedgerView;
import app.lobby.ClubCenterView;
import app.lobby.ClubEntryDirectory;
import app.lobby.ClubEntryItem;
import app.lobby.ClubManagement;
import app.lobby.ClubProfileView;
import app.lobby.ClubRecordsOverlay;
import app.lobby.ClubRegisterView;
import app.lobby.DeskSwitchView;
import app.lobby.FriendCircleView;
import app.lobby.GameDialogs;
import app.lobby.GameScreen;
import app.lobby.GameUtils;
import app.lobby.LobbyView2;
import app.lobby.Member;
import app.lobby.Member2;
import app.lobby.TableView;
import standin.GameServerStandIn;

/** Clubs: create, find and apply, the club centre and back, alliance and the room-card ledger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubsJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    @Test
    public void createFormChecksInputAndCreatesOneClubPerAccount() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        FriendCircleView circle = openClubTab(activity);
        assertTrue(circle.getParent() == activity.lobbyHost);
        await(() -> findText(circle, "还没有加入亲友圈") != null); // a new guest is in no club
        ClubEntryDirectory directory = circle.circleState;
        type(circle, "输入六位亲友圈 ID", "12345a");   // confirmed, it is looked up at once
        assertEquals("请输入六位亲友圈 ID", directory.label);
        ((View) findText(circle, "创建亲友圈").getParent()).performClick();
        type(circle, "输入亲友圈名称 · 2–6字", "牌");
        ((View) findText(circle, "创建").getParent()).performClick();
        assertEquals("亲友圈名称请输入 2–6 个字", directory.label);

        type(circle, "牌", " 牌友之家 ");
        ((View) findText(circle, "创建").getParent()).performClick();
        await(() -> !directory.hasPendingChanges && directory.findOwnerEntry() != null);
        assertNull(directory.label);
        ClubEntryItem mine = directory.findOwnerEntry();
        assertEquals("牌友之家", mine.name);

        // One club per account: the form refuses a second one.
        ((View) findText(circle, "创建亲友圈").getParent()).performClick();
        assertEquals("每个账号只能创建一个亲友圈，你已拥有亲友圈 " + mine.number, directory.label);
    }

    @Test
    public void ownerManagesClubAndPausesPlay() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        findText(createAndEnterClub(activity, "管理圈").tableView, "用户中心").performClick();
        ClubCenterView centre = (ClubCenterView) activity.clubScreen.overlay;
        await(() -> centre.store.hasCurrentUser());
        Member me = centre.store.findMember(centre.store.currentUserId());
        assertEquals("owner", me.role);
        assertTrue(centre.store.isOwner() && centre.store.canManage() && centre.store.isOperating());

        // The user centre's business switch: the "operating" action without a target; the members are loaded again.
        findText(centre, "打烊模式").performClick();
        await(() -> !centre.saving && !centre.store.isOperating());
        assertTrue(findText(centre, "亲友圈已打烊") != null);
    }

    @Test
    public void ledgerShowsGrantedRoomCards() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameDialogs lobby = createAndEnterClub(activity, "房卡圈");
        server.grantRoomCards(GameUtils.getDefaultState().currentClubId, 120, "运营");

        // The club lobby's room-card entry opens the ledger of a club outside an alliance.
        findText(lobby.tableView, "房卡").performClick();
        CardLedgerView ledger = (CardLedgerView) lobby.overlay;
        await(() -> !ledger.loading);
        assertEquals("", ledger.errorText);
        assertTrue(findText(ledger, "120") != null);
        assertTrue(findText(ledger, "+120 张") != null);
        // The entry's detail: the available cards before and after it, and the account's total.
        ((View) findText(ledger, "+120 张").getParent()).performClick();
        assertTrue(findText(ledger, "0  →  120") != null && findText(ledger, "账户总额 120") != null);
    }

    @Test
    public void clubFoundByNumberTakesAnApplicationTheOwnerApproves() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        String owner = LobbyTestSupport.guestToken(server);
        JSONObject club = LobbyTestSupport.call(server, owner, "/club/clubs", new JSONObject().put("name", "邻家圈"));
        FriendCircleView circle = openClubTab(activity);
        String number = club.getString("number");
        String row = "邻家圈  ID " + number + "  ·  ";
        // The typed number is looked up once confirmed; a lookup sent while the list reloads is dropped, and typed again.
        retry(() -> type(circle, findText(circle, number) != null ? number : "输入六位亲友圈 ID", number),
                () -> findText(circle, row + "申请加入") != null);
        assertNull(circle.circleState.label);
        findText(circle, row + "申请加入").performClick();
        await(() -> findText(circle, row + "等待同意") != null);
        assertEquals("申请已提交，24小时内有效，请等待管理员审核", circle.circleState.label);

        // The owner sees the application and approves it; 刷新 then finds the club joined.
        String management = "/club/clubs/" + club.getInt("id") + "/management";
        JSONObject application = LobbyTestSupport.call(server, owner, management, null).getJSONArray("applications").getJSONObject(0);
        LobbyTestSupport.call(server, owner, management,
                new JSONObject().put("action", "review").put("target", application.getString("userID")).put("approve", true));
        ((View) findText(circle, "刷新").getParent()).performClick();
        await(() -> "joined".equals(((ClubEntryItem) ((java.util.List) circle.circleState.entries).get(0)).state));
    }

    @Test
    public void clubCentreApprovesThenChangesRoleBansUnbansAndRemoves() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameDialogs lobby = createAndEnterClub(activity, "成员圈");
        String applicant = LobbyTestSupport.guestToken(server);
        String id = LobbyTestSupport.call(server, applicant, "/club/me", null).getString("accountId");
        LobbyTestSupport.call(server, applicant, "/club/club-numbers/" + ((ClubEntryItem) ((List<?>) activity.friendCircleScreen
                .circleState.entries).get(0)).number + "/applications", new JSONObject());
        findText(lobby.tableView, "用户中心").performClick();
        ClubCenterView centre = (ClubCenterView) lobby.overlay;
        await(() -> centre.store.hasCurrentUser());
        findText(centre, "入圈申请").performClick();
        await(() -> findText(centre, "通过") != null);
        findText(centre, "通过").performClick();
        await(() -> !centre.saving && centre.store.findMember(id).joined);
        findText(centre, "成员管理").performClick();

        manage(centre, "设为管理员");
        findText(centre, "确认").performClick();
        await(() -> !centre.saving && "manager".equals(centre.store.findMember(id).role));
        manage(centre, "封禁");
        findText(centre, "7天").performClick();
        ((EditText) findHint(centre, "填写封禁原因（选填）")).setText("恶意拖延");
        findText(centre, "确认封禁").performClick();
        await(() -> !centre.saving && ClubManagement.isBanned(centre.store.findMember(id)));
        // The ban reaches the stand-in as the first commit sends it (duration "7d", reason), which holds it for 7 days.
        Member banned = centre.store.findMember(id);
        assertTrue(banned.banUntil > System.currentTimeMillis() + 6 * 86400000L && "恶意拖延".equals(banned.banReason));
        manage(centre, "解封");
        findText(centre, "确认").performClick();
        await(() -> !centre.saving && !ClubManagement.isBanned(centre.store.findMember(id)));
        manage(centre, "移出亲友圈");
        findText(centre, "确认").performClick();
        await(() -> !centre.saving && (centre.store.findMember(id) == null || !centre.store.findMember(id).joined));
    }

    /** Opens the member's 管理 card in the centre's member list and taps one of its rows. */
    private static void manage(ClubCenterView centre, String row) throws InterruptedException {
        await(() -> findText(centre, "管理") != null);
        findText(centre, "管理").performClick();
        ((View) findText(centre, row).getParent()).performClick();
    }

    @Test
    public void clubCentreInvitesAMemberByATypedSixDigitId() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        String player = String.valueOf(LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/me", null)
                .getInt("accountId"));
        GameDialogs lobby = createAndEnterClub(activity, "邀请圈");
        findText(lobby.tableView, "用户中心").performClick();
        ClubCenterView centre = (ClubCenterView) lobby.overlay;
        await(() -> centre.store.hasCurrentUser());

        // 邀请, then an ID of five digits: 查找 finds no one.
        findText(centre, "邀请").performClick();
        ((EditText) findHint(centre, "输入玩家 ID")).setText("12345");
        findText(centre, "查找").performClick();
        await(() -> !centre.saving);
        assertEquals("玩家不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(centre.memberDetail);
        ((EditText) findHint(centre, "输入玩家 ID")).setText(player);
        findText(centre, "查找").performClick();
        await(() -> centre.memberDetail != null && !centre.saving);
        assertFalse(centre.memberDetail.joined);
        findText(centre, "确认添加").performClick();
        await(() -> centre.store.findMember(player) != null && centre.store.findMember(player).joined);
    }

    /** The first input under root with the hint. */
    static View findHint(View root, String hint) {
        if (root instanceof EditText && hint.contentEquals(String.valueOf(((EditText) root).getHint()))) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findHint(((android.view.ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void userCentreChecksASixDigitIdThenAddsItToTheTeamWithARate() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        String player = String.valueOf(LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/me", null)
                .getInt("accountId"));
        AccountJobsTest.described(AccountJobsTest.openProfile(activity), "用户中心").performClick();
        GameScreen centre = activity.profileScreen.recordsPanel;
        await(() -> centre.loaded && !centre.loadingTeam);

        centre.addIdInput.setText(player);
        centre.addRateInput.setText("20");
        findText(centre, "☐ 代理").performClick();
        tapText(activity, centre, "添加");
        assertEquals("请先核实该 ID 是否可添加", centre.addMessageView.getText().toString());
        // 点位's steps go 10 up or down from the typed value and clear the message line.
        tapText(activity, centre, "+");
        tapText(activity, centre, "+");
        assertEquals("40", centre.addRateInput.getText().toString());
        assertEquals("", centre.addMessageView.getText().toString());
        tapText(activity, centre, "−");
        assertEquals("30", centre.addRateInput.getText().toString());
        tapText(activity, centre, "核实");
        await(() -> centre.addVerified.value);
        tapText(activity, centre, "添加");
        await(() -> centre.members.size() == 1);
        Member2 added = (Member2) centre.members.get(0);
        assertTrue(player.equals(added.memberId) && added.rate == 30 && "root".equals(added.parent));
        assertTrue(findText(centre.teamList, added.memberName + "  ID " + player + "  点位 30%  代理") != null);
    }

    /** In the app's landscape the page is taller than the screen: the transfers are reached by scrolling it. */
    @Test
    @Config(qualifiers = "land")
    public void userCentreTransfersEarningsAdjustsAMembersBeansAndChangesItsRate() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        server.addEarnings(GameUtils.getDefaultState().currentAccountId, 50);
        String player = String.valueOf(LobbyTestSupport.call(server, LobbyTestSupport.guestToken(server), "/club/me", null)
                .getInt("accountId"));
        AccountJobsTest.described(AccountJobsTest.openProfile(activity), "用户中心").performClick();
        GameScreen centre = activity.profileScreen.recordsPanel;
        await(() -> centre.loaded && !centre.loadingTeam);
        centre.addIdInput.setText(player);
        centre.addRateInput.setText("30");
        findText(centre, "☐ 代理").performClick();   // only an agent takes a rate
        tapText(activity, centre, "核实");
        await(() -> centre.addVerified.value);
        tapText(activity, centre, "添加");
        await(() -> centre.members.size() == 1);

        // Each guest starts with 1,000 beans in the hall. Earnings move into the hall only as far as they go.
        centre.amountInput.setText("80");
        drag(activity, 200f, 300f, 200f);
        tapText(activity, centre, "收益转入");
        await(() -> !centre.submitting);
        assertEquals("收益余额不足", centre.statusMessage);
        centre.amountInput.setText("50");
        tapText(activity, centre, "收益转入");
        await(() -> !centre.submitting);
        assertTrue(findText(centre, "大厅 1,050  收益 0.0") != null);

        // 上分 moves hall beans to the selected member; then its rate changes from 30% to 45%.
        Member2 added = (Member2) centre.members.get(0);
        findText(centre.teamList, added.memberName + "  ID " + player + "  点位 30%  代理").performClick();
        centre.amountInput.setText("200");
        findText(centre, "上分").performClick();
        await(() -> !centre.submitting);
        assertTrue(findText(centre, "大厅 850  收益 0.0") != null);
        assertEquals("1200", ((Member2) centre.members.get(0)).beans);
        centre.ratingInput.setText("45");
        findText(centre, "修改点位").performClick();
        await(() -> ((Member2) centre.members.get(0)).rate == 45);
        assertTrue(findText(centre.teamList, added.memberName + "  ID " + player + "  点位 45%  代理") != null);
    }

    @Test
    public void allianceFindsATypedClubSendsAndConfirmsLettersFilesACaseAndPoolsRoomCards() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameDialogs lobby = createAndEnterClub(activity, "联盟甲");
        int clubId = GameUtils.getDefaultState().currentClubId;
        server.grantRoomCards(clubId, 50, "运营");
        String other = LobbyTestSupport.guestToken(server);
        JSONObject peer = LobbyTestSupport.call(server, other, "/club/clubs", new JSONObject().put("name", "联盟乙"));
        String peerAlliance = "/club/clubs/" + peer.getInt("id") + "/alliance/";
        findText(lobby.tableView, "联盟").performClick();
        AllianceView alliance = (AllianceView) lobby.overlay;

        // 寻找合盟: the typed number finds the club, which stays listed; 写信 opens the form headed 写信, whose 提交 sends the
        // letter, shown on 合盟来信 as sent and waiting for the other side.
        findText(alliance, "寻找合盟").performClick();
        ((EditText) findHint(alliance, "亲友圈号")).setText(peer.getString("number"));
        findText(alliance, "搜索").performClick();
        String found = "联盟乙  " + peer.getString("number");
        await(() -> !alliance.requestInFlight && findText(alliance, found) != null);
        findText(alliance, "写信").performClick();
        assertTrue(findText(alliance, "写信") != null);
        // The hint is light on the dark panel.
        assertTrue(Color.luminance(((EditText) findHint(alliance, "联系方式")).getCurrentHintTextColor()) > 0.4);
        findText(alliance, "提交").performClick();
        String sent = "联盟甲 → 联盟乙 · 待对方回复";
        await(() -> !alliance.requestInFlight && findText(alliance, sent) != null);
        findText(alliance, "寻找合盟").performClick();
        assertTrue(findText(alliance, found) != null);

        // A case is filed on the letter with its typed text, listed with it, and opens its detail.
        findText(alliance, "合盟来信").performClick();
        findText(alliance, sent).performClick();
        findText(alliance, "发起申诉").performClick();
        // The form is headed 发起申诉, and its 内容 opens empty (not with the letter's text).
        assertTrue(findText(alliance, "发起申诉") != null);
        assertEquals("", ((EditText) findHint(alliance, "内容")).getText().toString());
        ((EditText) findHint(alliance, "内容")).setText("对方未按约定结算房卡");
        findText(alliance, "对局").performClick();
        findText(alliance, "跑得快").performClick();
        // A video from the picker is refused with a message, and the form stays open.
        findText(alliance, "添加图片").performClick();
        pickVideo(activity);
        await(() -> !alliance.requestInFlight && findText(alliance, "不支持视频文件") != null);
        assertTrue(alliance.imagePaths.isEmpty());
        for (int n = 1; n <= 2; n++) {   // two pictures through the system picker
            findText(alliance, "添加图片").performClick();
            pickPhoto(activity, n);
            int count = n;
            await(() -> alliance.imagePaths.size() == count && !alliance.requestInFlight && findText(alliance, "图片 " + count + "/3") != null);
        }
        findText(alliance, "提交").performClick();
        await(() -> !alliance.requestInFlight && findText(alliance, "申诉 对方未按约定结算房卡") != null);
        findText(alliance, "申诉 对方未按约定结算房卡").performClick();
        await(() -> !alliance.requestInFlight && alliance.caseInfo != null);
        assertEquals("对方未按约定结算房卡", alliance.caseInfo.getString("detail"));
        // The stand-in holds the case's category, its game and its two pictures (JPEG data URIs).
        assertEquals("对局", alliance.caseInfo.getString("category"));
        assertEquals("runFast", alliance.caseInfo.getString("gameType"));
        assertEquals(2, alliance.caseInfo.getJSONArray("images").length());
        assertTrue(alliance.caseInfo.getJSONArray("images").getString(1).startsWith("data:image/jpeg;base64,"));
        assertTrue(findText(alliance, "申诉") != null);
        // The opened case takes a note (caseNote), filed with the letter.
        findText(alliance, "备注").performClick();
        assertTrue(findText(alliance, "备注") != null);
        ((EditText) findHint(alliance, "内容")).setText("补充：对方已承认");
        findText(alliance, "提交").performClick();
        await(() -> !alliance.requestInFlight && findText(alliance, "申诉 补充：对方已承认") != null);
        // A tab switch closes the open letter.
        findText(alliance, "寻找合盟").performClick();
        findText(alliance, "合盟来信").performClick();
        assertNull(findText(alliance, "发起申诉"));

        // The other club accepts the letter; the club lobby marks 联盟 until the letter is shown, now talking.
        findText(alliance, sent).performClick();
        String letter = alliance.getSelectedLetter().getString("id");
        findText(alliance, "返回").performClick();
        LobbyTestSupport.call(server, other, peerAlliance + letter, new JSONObject().put("mode", "accept").put("contact", "乙圈主"));
        await(() -> lobby.overlay == null && findText(lobby.tableView, "联盟 ●") != null);
        findText(lobby.tableView, "联盟 ●").performClick();
        AllianceView again = (AllianceView) lobby.overlay;
        await(() -> findText(again, "联盟甲 → 联盟乙 · 洽谈中") != null);
        findText(again, "联盟甲 → 联盟乙 · 洽谈中").performClick();
        await(() -> findText(again, "拟定条款") != null);
        findText(again, "返回").performClick();
        await(() -> lobby.overlay == null && findText(lobby.tableView, "联盟") != null);
        findText(lobby.tableView, "联盟").performClick();
        AllianceView screen = (AllianceView) lobby.overlay;
        await(() -> findText(screen, "联盟甲 → 联盟乙 · 洽谈中") != null);
        findText(screen, "联盟甲 → 联盟乙 · 洽谈中").performClick();

        // Terms: the app writes the alliance's name and its terms (version 1), which only the other side can confirm.
        findText(screen, "拟定条款").performClick();
        assertTrue(findText(screen, "拟定条款") != null && findText(screen, "接受合盟") == null);
        ((EditText) findHint(screen, "联盟名称")).setText("甲乙联盟");
        ((EditText) findHint(screen, "条款")).setText("房卡各出一半");
        findText(screen, "提交").performClick();
        await(() -> !screen.requestInFlight && findText(screen, "联盟甲 → 联盟乙 · 条款待确认") != null);
        assertTrue(findText(screen, "第 1 版\n房卡各出一半") != null);
        assertNull(findText(screen, "确认合盟"));
        // The other side writes them again (version 2); the app confirms that version, once it has agreed to it.
        LobbyTestSupport.call(server, other, peerAlliance + letter,
                new JSONObject().put("mode", "terms").put("name", "甲乙联盟").put("message", "房卡各出一半，每周结算"));
        await(() -> findText(screen, "确认合盟") != null);
        findText(screen, "确认合盟").performClick();
        assertTrue(findText(screen, "确认合盟") != null && findText(screen, "第 2 版\n房卡各出一半，每周结算") != null);
        assertFalse(findText(screen, "提交").isEnabled());
        findText(screen, "同意联盟房卡规则").performClick();
        findText(screen, "提交").performClick();
        await(() -> !screen.requestInFlight && findText(screen, "联盟甲 → 联盟乙 · 已合盟") != null);

        // The card pool: with the server down 房卡池 says so; once it is back, 重试 loads the pool and the status line goes.
        String down = "网络连接暂时中断，请稍后重试";
        server.setDown(true);
        try {
            findText(screen, "房卡池").performClick();
            await(() -> !screen.requestInFlight && findText(screen, down) != null);
        } finally {
            server.setDown(false);
        }
        findText(screen, "重试").performClick();
        await(() -> !screen.requestInFlight && findText(screen, "可用房卡 50") != null && findText(screen, down) == null);
        // A lock of 20 of the 50 room cards waits for the other side, and reaches both sides once it confirms.
        assertTrue(findText(screen, "房卡池") != null);
        // The amount opens empty, not with the text of the note filed before.
        assertEquals("", ((EditText) findHint(screen, "房卡数量")).getText().toString());
        ((EditText) findHint(screen, "房卡数量")).setText("20");
        findText(screen, "已阅读锁卡须知").performClick();
        findText(screen, "提交").performClick();
        await(() -> !screen.requestInFlight && findText(screen, "待确认 锁定 20 张，等待对方确认") != null);
        assertTrue(findText(screen, "联盟甲 已转入 0") != null && findText(screen, "可用房卡 50") != null);
        JSONObject pool = LobbyTestSupport.call(server, other, peerAlliance + letter + "/card-pool", null);
        assertFalse(pool.getJSONObject("cardPool").getJSONObject("pending").getBoolean("ownConfirmed"));
        LobbyTestSupport.call(server, other, peerAlliance + letter + "/card-pool",
                new JSONObject().put("confirm", pool.getJSONObject("cardPool").getJSONObject("pending").getString("id")));
        // The open form follows the pool (the first commit's watcher: LoadTask, CardPoolLoader, FundingUpdateTask).
        await(() -> findText(screen, "联盟甲 已转入 20") != null && findText(screen, "可用房卡 30") != null);
        JSONObject side = LobbyTestSupport.call(server, other, peerAlliance + letter + "/card-pool", null)
                .getJSONObject("cardPool").getJSONArray("sides").getJSONObject(0);
        assertEquals(clubId, side.getInt("clubId"));
        assertEquals(20, side.getInt("transferred"));

        // Leaving: the alliance ends and the pool's room cards come back.
        findText(screen, "取消").performClick();
        findText(screen, "退出联盟").performClick();
        assertTrue(findText(screen, "退出联盟") != null && findText(screen, "房卡池") == null);
        findText(screen, "提交").performClick();
        await(() -> !screen.requestInFlight && findText(screen, "联盟甲 → 联盟乙 · 已退出") != null);
        assertNull(findText(screen, "退出联盟"));
        assertEquals(0, LobbyTestSupport.call(server, other, peerAlliance + letter + "/card-pool", null)
                .getJSONObject("cardPool").getJSONArray("sides").getJSONObject(0).getInt("transferred"));

        // A second letter to the same club is withdrawn before the other side answers.
        findText(screen, "寻找合盟").performClick();
        ((EditText) findHint(screen, "亲友圈号")).setText(peer.getString("number"));
        findText(screen, "搜索").performClick();
        await(() -> !screen.requestInFlight && findText(screen, found) != null);
        findText(screen, "写信").performClick();
        findText(screen, "提交").performClick();
        await(() -> !screen.requestInFlight && findText(screen, sent) != null);
        findText(screen, sent).performClick();
        findText(screen, "撤回合盟").performClick();
        assertTrue(findText(screen, "撤回合盟") != null);
        findText(screen, "提交").performClick();
        await(() -> !screen.requestInFlight && findText(screen, "联盟甲 → 联盟乙 · 已撤回") != null);
        assertNull(findText(screen, "撤回合盟"));
    }

    /** The gallery (a content provider of this test) answers the open system picker with a photo. */
    private static void pickPhoto(MainActivity activity, int n) {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://gallery.clubs/photo/" + n);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("gallery.clubs", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return "image/png"; }
            @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, android.content.ContentValues values, String s, String[] a) { return 0; }
        });
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** The gallery answers the open system picker with a five-second MP4 video. */
    private static void pickVideo(MainActivity activity) {
        Uri video = Uri.parse("content://videos.clubs/video/1");
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("videos.clubs", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return "video/mp4"; }
            @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, android.content.ContentValues values, String s, String[] a) { return 0; }
        });
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(activity, video),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(video, () -> new java.io.ByteArrayInputStream(mp4));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
    }

    /**
     * A club table's rules in the room editor: another Run Fast table is saved with 16局 first, then this one's 超时托管
     * alone is saved (checked against its own rules), then a 底分 typed on the keypad (自定义).
     */
    @Test
    public void roomEditorSavesTimeoutTrusteeshipAloneThenACustomBet() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameDialogs lobby = createAndEnterClub(activity, "托管圈");
        findText(lobby.tableView.gameTabs, "跑得快").performClick();
        findText(lobby.tableView, "创建房间").performClick();
        await(() -> lobby.overlay instanceof ClubRegisterView);
        ClubRegisterView creator = (ClubRegisterView) lobby.overlay;
        await(() -> findText(creator, "新建房间") != null);
        ((View) findText(creator, "新建房间").getParent()).performClick();
        await(() -> creator.notice.startsWith("已创建房间 "));
        String other = creator.roomTitle;
        ((View) findText(creator, "新建房间").getParent()).performClick();
        await(() -> creator.notice.startsWith("已创建房间 ") && !creator.roomTitle.equals(other));
        String code = creator.roomTitle;
        back(activity);
        await(() -> lobby.overlay == null);

        ClubRegisterView first = openRules(lobby, other);
        ((View) findText(first, "16局").getParent()).performClick();
        ((View) findText(first, "保存规则").getParent()).performClick();
        await(() -> lobby.overlay == null && server.room(other).optInt("totalRounds") == 16);

        ClubRegisterView editor = openRules(lobby, code);
        ((View) findText(editor, "开启").getParent()).performClick();
        ((View) findText(editor, "保存规则").getParent()).performClick();
        await(() -> lobby.overlay == null && server.room(code).optBoolean("timeoutTrusteeship"));
        assertEquals(8, server.room(code).getInt("totalRounds"));

        ClubRegisterView again = openRules(lobby, code);
        ((View) findText(again, "自定义").getParent()).performClick();
        for (String key : new String[] {"3", "5"}) {
            again.findViewWithTag("clubAmountKey." + key).performClick();
        }
        assertTrue(findText(again, "底分 35") != null);
        ((View) findText(again, "保存规则").getParent()).performClick();
        await(() -> lobby.overlay == null && server.room(code).optInt("displayRateTenths") == 35);
    }

    /** A table card's 管理, then this room's 修改规则 in the editor it opens (the list of the game's tables). */
    private static ClubRegisterView openRules(GameDialogs lobby, String code) throws Exception {
        await(() -> findText(lobby.tableView.pagesLayer, "管理") != null);
        findText(lobby.tableView.pagesLayer, "管理").performClick();
        await(() -> lobby.overlay instanceof ClubRegisterView && findText(lobby.overlay, "修改规则") != null);
        ClubRegisterView editor = (ClubRegisterView) lobby.overlay;
        AccountJobsTest.described(editor, "修改规则，房间 " + code).performClick();
        return editor;
    }

    @Test
    public void backClosesTheClubPanelThenTheClubLobbyAndTheEntryScreen() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameDialogs lobby = createAndEnterClub(activity, "返回圈");
        // 我的战绩 opens the club's records page, with its owner's 全部战绩 tab; a new club has none yet.
        findText(lobby.tableView, "我的战绩").performClick();
        await(() -> findText(lobby.overlay, "暂无战绩") != null && findText(lobby.overlay, "全部战绩") != null);
        // Its 玩家统计 totals the club's records for the owner.
        findText(lobby.overlay, "玩家统计").performClick();
        await(() -> findText(lobby.overlay, "暂无战绩") != null);
        back(activity);
        assertNull(lobby.overlay);
        findText(lobby.tableView, "用户中心").performClick();

        back(activity);
        assertTrue(lobby.overlay == null && lobby.getParent() == activity.lobbyHost);
        back(activity);
        assertTrue(activity.clubScreen == null && lobby.getParent() == null);
        FriendCircleView circle = openClubTab(activity);
        back(activity);
        assertNull(circle.getParent());
    }

    /**
     * A Xinhua Bomb round at a club's table, played by taps to its settlement (this seat plays alone against three
     * club members), is then listed in the club lobby's 我的战绩.
     */
    @Test
    public void aRoundAtTheClubsTableIsListedInTheClubsRecords() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameServerStandIn server = LobbyTestSupport.server();
        String[] guests = {LobbyTestSupport.guestToken(server), null, LobbyTestSupport.guestToken(server), LobbyTestSupport.guestToken(server)};
        String[] club = GamesJobsTest.joinOthersClub(activity, "bomb", "新化炸弹", guests[0], guests[2], guests[3]);
        String code = club[1].split("  ")[1].trim();
        GamesJobsTest.sitAtClubTable(activity, club, "新化炸弹");
        await(() -> activity.tableView != null && activity.tableView.getWidth() > 0 && activity.tableView.gameState != null);
        server.grantRoomCards(GameUtils.getDefaultState().currentClubId, 1, "运营"); // the club's first round takes a room card
        for (int seat : new int[] {2, 3}) {
            LobbyTestSupport.call(server, guests[seat], "/club/rooms/" + code + "/join", new JSONObject());
        }
        for (int seat : new int[] {0, 2, 3}) {
            LobbyTestSupport.call(server, guests[seat], "/club/rooms/" + code + "/ready", new JSONObject().put("ready", true));
        }
        TableView table = activity.tableView;
        ActionButtonsView actions = LobbyTestSupport.find(activity.bombLayer, ActionButtonsView.class);
        await(() -> GamesJobsTest.drawn(table) && actions.readyView != null && actions.readyView.readyButton.isEnabled());
        actions.readyView.readyButton.performClick();
        await(() -> table.canReturnFromMenu2()); // 点这里切牌
        RoomsJobsTest.drag(activity, table, 935f, 1400f, TableView.CUT_BOUNDS.centerY());
        await(() -> RoomsJobsTest.game(server, guests[0], code).optString("phase").equals("CHOOSING_POISON"));
        while (RoomsJobsTest.game(server, guests[0], code).getInt("poisonDecisionPlayer") != 1) {
            int seat = RoomsJobsTest.game(server, guests[0], code).getInt("poisonDecisionPlayer");
            RoomsJobsTest.act(server, guests[seat], code, new JSONObject().put("kind", "poison").put("poison", false));
        }
        await(() -> findText(actions, "包庄") != null);
        findText(actions, "包庄").performClick();
        await(() -> findText(actions, "确认") != null);
        findText(actions, "确认").performClick();
        // This seat leads with a tapped card; the three members play out their hands, which settles the round.
        await(() -> table.gameState.isPlayingTurn() && findText(actions, "出牌") != null && GamesJobsTest.drawn(table) && !table.cardRects.isEmpty());
        List<?> column = (List<?>) table.groupCardsByBank().values().iterator().next();
        RectF card = (RectF) table.cardRects.get(((BombCard) column.get(column.size() - 1)).cardId);
        RoomsJobsTest.tapTable(activity, table, card.centerX(), card.centerY());
        findText(actions, "出牌").performClick();
        for (int seat : new int[] {0, 3, 2}) {
            int next = seat;
            await(() -> RoomsJobsTest.game(server, guests[0], code).optInt("currentPlayer") == next);
            RoomsJobsTest.act(server, guests[seat], code, RoomsJobsTest.play(server, guests[seat], code, 99, null));
        }
        // The report's exit leaves the table for the club's lobby, whose 我的战绩 lists the round.
        BombReportView report = LobbyTestSupport.find(activity.bombLayer, BombReportView.class);
        await(() -> report.getVisibility() == View.VISIBLE && report.currentItem != null);
        RectF exit = report.tableView.buttonRect(false);
        float unit = report.tableView.getWidth() / 360f;
        LobbyTestSupport.tap(activity, report.tableView, exit.centerX() * unit, exit.centerY() * unit);
        await(() -> activity.tableView == null);
        GameDialogs lobby = activity.clubScreen;
        findText(lobby.tableView, "我的战绩").performClick();
        BattleRecordView records = ((ClubRecordsOverlay) lobby.overlay).records;
        await(() -> records.records.size() == 1 && ((TextView) records.list.getChildAt(0)).getText().toString().endsWith("  房间 " + code + "  1局"));
    }

    @Test
    public void clubProfileChangesNameAndAvatarAndTheLobbyShowsThem() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameDialogs lobby = createAndEnterClub(activity, "旧名圈");
        String number = ((ClubEntryItem) ((List<?>) activity.friendCircleScreen.circleState.entries).get(0)).number;
        findText(lobby.tableView, "亲友圈资料").performClick();
        ClubProfileView profile = (ClubProfileView) lobby.overlay;
        assertTrue(findText(profile, "旧名圈") != null && findText(profile, number) != null);

        ((View) findText(profile, "修改").getParent()).performClick();
        profile.nameInput.setText(" 新名圈 ");
        ((View) findText(profile, "确定").getParent()).performClick();
        assertTrue(profile.saving);
        await(() -> !profile.saving);
        assertEquals("", profile.errorMessage);
        assertTrue("profile".equals(profile.mode) && findText(profile, "新名圈") != null);

        // 更换头像: the system picker answers with a photo; it is cropped and saved as the club's avatar.
        ((View) findText(profile, "更换头像").getParent()).performClick();
        Bitmap photo = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "club.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> activity.activeDialog != null || !profile.saving);
        assertEquals("", profile.errorMessage);
        assertTrue(profile.saving && activity.activeDialog.isShowing());
        findText(activity.activeDialog.getWindow().getDecorView(), "使用头像").performClick();
        await(() -> profile.profile.avatarKey.startsWith("data:image/jpeg;base64,") && !profile.saving);
        assertEquals("", profile.errorMessage);

        // 完成 closes the panel; the lobby's entry opens it again with the saved name and avatar.
        ((View) findText(profile, "完成").getParent()).performClick();
        findText(lobby.tableView, "亲友圈资料").performClick();
        assertTrue(findText(lobby.overlay, "新名圈") != null);
        assertEquals(profile.profile.avatarKey, ((ClubProfileView) lobby.overlay).profile.avatarKey);

        // The desk switch stands at the far end of its range; a tap on it turns the tables to 云扇桌面, which 亲友圈资料 shows chosen.
        ((View) findText(lobby.overlay, "完成").getParent()).performClick();
        DeskSwitchView desk = lobby.tableView.mascotView;
        assertTrue(desk.isShown() && desk.getTranslationX() == desk.maxTranslationX() && desk.blurBitmap != null);
        tap(activity, desk);
        assertTrue(lobby.tableView.mistTablesV2);
        assertEquals("切换桌面，当前云扇桌面", desk.getContentDescription());
        findText(lobby.tableView, "亲友圈资料").performClick();
        assertTrue(((View) findText(lobby.overlay, "云扇桌面").getParent()).isSelected());
        // 经典桌面 chosen there turns the tables and the switch back, and the panel shows it chosen when opened again.
        ((View) findText(lobby.overlay, "经典桌面").getParent()).performClick();
        assertFalse(lobby.tableView.mistTablesV2);
        assertEquals("切换桌面，当前经典桌面", desk.getContentDescription());
        findText(lobby.tableView, "亲友圈资料").performClick();
        assertTrue(((View) findText(lobby.overlay, "经典桌面").getParent()).isSelected());
        ((View) findText(lobby.overlay, "完成").getParent()).performClick();

        // A drag moves the switch without flipping the tables; the lobby opened again shows it where it was left.
        int[] at = new int[2];
        desk.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 62f, at[1] + 62f, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + 52f, at[1] + 62f, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + 52f, at[1] + 62f, 0));
        float left = desk.getTranslationX();
        assertTrue(left < desk.maxTranslationX() && !lobby.tableView.mistTablesV2);
        back(activity);
        FriendCircleView circle = openClubTab(activity);
        String enter = "新名圈  ID " + number + "  ·  进入";
        await(() -> findText(circle, enter) != null);
        findText(circle, enter).performClick();
        await(() -> activity.clubScreen != null && activity.clubScreen.tableView.mascotView.isShown());
        assertEquals(left, activity.clubScreen.tableView.mascotView.getTranslationX(), 0.01f);
    }

    /** Taps the 亲友圈 tab, the last one drawn on the lobby's bottom band (design x 1536-1920, y 810-900). */
    static FriendCircleView openClubTab(MainActivity activity) throws Exception {
        // The club screens poll and redraw only while their window shows (as on a device); Robolectric's window starts hidden.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        LobbyView2 lobby = activity.lobbyView;
        int[] at = new int[2];
        lobby.getLocationInWindow(at);
        tapAt(activity, at[0] + lobby.boardRect.left + 1728f * lobby.density, at[1] + lobby.boardRect.top + 855f * lobby.density);
        FriendCircleView circle = activity.friendCircleScreen;
        await(() -> circle.circleState.loaded);
        return circle;
    }

    /** Taps the club entry's field (found by its hint), types text into its editor and confirms. */
    static void type(FriendCircleView circle, String hint, String text) {
        findText(circle, hint).performClick();
        circle.nameInput.setText(text);
        ((View) findText(circle, "确定").getParent()).performClick();
    }

    /** Creates a club on the entry screen's create form and enters its lobby. */
    static GameDialogs createAndEnterClub(MainActivity activity, String name) throws Exception {
        FriendCircleView circle = openClubTab(activity);
        ((View) findText(circle, "创建亲友圈").getParent()).performClick();
        type(circle, "输入亲友圈名称 · 2–6字", name);
        ((View) findText(circle, "创建").getParent()).performClick();
        await(() -> ((List<?>) circle.circleState.entries).size() == 1);
        ClubEntryItem club = (ClubEntryItem) ((List<?>) circle.circleState.entries).get(0);
        await(() -> findText(circle, name + "  ID " + club.number + "  ·  进入") != null);
        findText(circle, name + "  ID " + club.number + "  ·  进入").performClick();
        await(() -> activity.clubScreen != null && activity.clubScreen.getParent() != null);
        return activity.clubScreen;
    }

    /** The back key, pressed and released. */
    static void back(MainActivity activity) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
        activity.dispatchKeyEvent(new android.view.KeyEvent(now, now, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
    }

    /** Does the step until the screen answers: the club list drops a request made while another is in flight (hasPendingChanges), and a user tries again. */
    static void retry(Runnable step, java.util.function.BooleanSupplier answered) throws Exception {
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

    /** A tap (down, then up) dispatched to the activity's window at a point of it. */
    static void tapAt(MainActivity activity, float x, float y) {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap through the window at the middle of the view under root that shows the text. */
    static void tapText(MainActivity activity, View root, String text) throws Exception {
        await(() -> findText(root, text) != null);
        View view = findText(root, text);
        LobbyTestSupport.tap(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's drag through the window from (x, y) up by rise, as a user scrolls a page on. */
    static void drag(MainActivity activity, float x, float y, float rise) {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, x, y - rise * i / 10, 0));
        }
        // Held still before it lifts, so that the page stops where the finger does instead of flinging on.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, x, y - rise, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, x, y - rise, 0));
    }

    /** A tap at the middle of a view as it is drawn in the window. */
    static void tap(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }
}
