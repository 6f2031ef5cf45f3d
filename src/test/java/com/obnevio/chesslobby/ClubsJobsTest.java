package com.obnevio.chesslobby;

import static com.obnevio.chesslobby.LobbyTestSupport.await;
import static com.obnevio.chesslobby.LobbyTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lobby.CardLedgerView;
import app.lobby.CircleActions;
import app.lobby.ClubEntryDirectory;
import app.lobby.ClubEntryItem;
import app.lobby.ClubManagement;
import app.lobby.ClubProfileIdentity;
import app.lobby.ClubRequest;
import app.lobby.DeckTask;
import app.lobby.FriendCircleView;
import app.lobby.GameUtils;
import app.lobby.JsonFlagAction;
import app.lobby.LobbyView2;
import app.lobby.Member;
import app.lobby.Splitter;
import app.lobby.Transformer2;
import standin.GameServerStandIn;

/** Clubs: create (J19), management (J20) and the room-card ledger (J22). */
@RunWith(RobolectricTestRunner.class)
public class ClubsJobsTest {
    @Test
    public void clubTabOpensTheClubEntryScreen() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        LobbyView2 lobby = activity.lobbyView;
        // The 亲友圈 tab is the last one drawn on the lobby's bottom band (design x 1536-1920, y 810-900).
        float x = lobby.boardRect.left + 1728f * lobby.density;
        float y = lobby.boardRect.top + 855f * lobby.density;
        long now = SystemClock.uptimeMillis();
        lobby.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        lobby.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        FriendCircleView circle = activity.friendCircleScreen;
        assertTrue(circle != null && circle.getParent() == activity.lobbyHost);
        assertTrue(findText(circle, "查找") != null);
        await(() -> findText(circle, "还没有加入亲友圈") != null);
    }

    @Test
    public void createFormChecksInputAndCreatesOneClubPerAccount() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        ClubEntryDirectory directory = new ClubEntryDirectory(activity, "", "");
        FriendCircleView form = new FriendCircleView(activity, directory, () -> null);
        activity.lobbyHost.addView(form, new FrameLayout.LayoutParams(-1, -1));

        form.idInput = "12345a";
        new CircleActions(form, 2).getValue();   // 查找
        assertEquals("请输入六位亲友圈 ID", directory.label);
        form.nameValue = "牌";
        new CircleActions(form, 3).getValue();   // 创建
        assertEquals("亲友圈名称请输入 2–6 个字", directory.label);

        form.nameValue = " 牌友之家 ";
        new CircleActions(form, 3).getValue();
        await(() -> !directory.hasPendingChanges);
        assertNull(directory.label);
        ClubEntryItem mine = directory.findOwnerEntry();
        assertEquals("牌友之家", mine.name);

        // One club per account: the form refuses, and so does the create request on its own.
        new CircleActions(form, 0).getValue();   // 创建亲友圈
        assertEquals("每个账号只能创建一个亲友圈，你已拥有亲友圈 " + mine.number, directory.label);
        assertEquals("每个账号只能创建一个亲友圈", onRequestWorker(new ClubRequest("第二圈", new Splitter(), 1)));
    }

    @Test
    public void ownerManagesClubAndPausesPlay() throws Exception {
        LobbyTestSupport.startInLobby();
        int clubId = createClub("管理圈").getInt("id");
        ClubManagement store = new ClubManagement(clubId);
        assertNull(load(store));
        Member me = store.findMember(store.currentUserId());
        assertEquals("owner", me.role);
        assertTrue(store.isOwner() && store.canManage() && store.isOperating());

        // The user centre's business switch: the "operating" action without a target.
        assertNull(onManagementWorker(m -> {
            ClubManagement.sendAction(store, "operating", null, new JsonFlagAction(false, 0), 2);
            return null;
        }));
        assertNull(load(store));
        assertFalse(store.isOperating());
    }

    @Test
    public void ledgerShowsGrantedRoomCards() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        JSONObject club = createClub("房卡圈");
        server.grantRoomCards(club.getInt("id"), 120, "运营");

        ClubProfileIdentity identity = new ClubProfileIdentity(String.valueOf(club.getInt("id")), club.getString("name"),
                club.getString("avatarKey"), club.getString("number"));
        CardLedgerView ledger = new CardLedgerView(activity, identity, String.valueOf(club.getInt("id")),
                club.getString("name"), new DeckTask(null, 3));
        activity.lobbyHost.addView(ledger, new FrameLayout.LayoutParams(-1, -1));
        await(() -> !ledger.loading);
        assertEquals("", ledger.errorText);
        assertTrue(findText(ledger, "120") != null);
        assertTrue(findText(ledger, "+120 张") != null);
    }

    @Test
    public void memberStatusShowsJoinBanAndLastOnlineInThatOrder() throws Exception {
        ClubManagement store = new ClubManagement(1);
        Member outsider = ClubManagement.parseMember(new JSONObject(
                "{id:'100002',name:'阿泽',role:'member',joined:false,online:false,banUntil:-1}"));
        Member banned = ClubManagement.parseMember(new JSONObject(
                "{id:'100003',name:'小林',role:'manager',joined:true,online:true,banUntil:-1}"));
        Member lapsed = ClubManagement.parseMember(new JSONObject(
                "{id:'100004',name:'老周',role:'member',joined:true,online:false,banUntil:1000}"));
        assertEquals("未入圈", store.statusText(outsider));
        assertEquals("已封禁", store.statusText(banned));
        assertEquals("管理员", ClubManagement.roleLabel(banned));
        // A ban whose end has passed is over; with no presence reported the member shows as offline.
        assertFalse(ClubManagement.isBanned(lapsed));
        assertEquals("最后在线\n暂无记录", store.statusText(lapsed));
    }

    /** Creates a club as the create form does and returns it as the club directory lists it. */
    private static JSONObject createClub(String name) throws Exception {
        // The club service is set up in the background after the login (the wallet sync).
        await(() -> GameUtils.getDefaultState().isConfigured());
        Splitter directory = new Splitter();
        assertNull(onRequestWorker(new ClubRequest(name, directory, 1)));
        return ((JSONObject) directory.pattern).getJSONArray("clubs").getJSONObject(0);
    }

    private static String onRequestWorker(Transformer2 task) throws InterruptedException {
        String[] error = {"pending"};
        GameUtils.getDefaultState().postAsync(task, e -> error[0] = (String) e);
        await(() -> !"pending".equals(error[0]));
        return error[0];
    }

    private static String onManagementWorker(Transformer2 task) throws InterruptedException {
        String[] error = {"pending"};
        GameUtils.getDefaultState().submit(task, e -> error[0] = (String) e);
        await(() -> !"pending".equals(error[0]));
        return error[0];
    }

    /** Loads the management data; the callback gets null or the error text. */
    private static Object load(ClubManagement store) throws InterruptedException {
        Object[] result = {"pending"};
        store.load(r -> result[0] = r);
        await(() -> !"pending".equals(result[0]));
        return result[0];
    }
}
