/*
 * Exercises club rules on ClubManagement, CardLedgerView and GameScreen without a server, by
 * writing their fields directly and then checking the results. The management test keeps one store
 * and swaps its members list and clubData JSON between checks, so each assertion sees only the
 * state set just before it. The ledger test pins dayStartMillis so the day filter does not depend
 * on the clock. It then renders fixed entries and searches the view tree for exact texts with
 * find. The rate test runs RateMemberTask against GameScreen's ratingText and reads whatever lands
 * in pendingRequest.
 */
package app.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Club rules: who may manage a club, and the room-card ledger's day, signs and balances. */
@RunWith(RobolectricTestRunner.class)
public class ClubsRulesTest {
    @Test
    public void onlyUnbannedOwnersAndManagersManageAndOnlyTheOwnerIsOwner() throws Exception {
        ClubManagement store = new ClubManagement(1);
        // The current user is matched by clubData's currentUserID against member ids, so this
        // store acts as user 100002, a manager, next to owner 100001.
        store.clubData = new JSONObject().put("currentUserID", "100002");
        // The helper splices banUntil into the JSON text unquoted, so the literal null here is a
        // JSON null, meaning no ban.
        Member owner = member("100001", "owner", "null");
        store.members = new ArrayList<>(Arrays.asList(owner, member("100002", "manager", "null")));
        assertTrue(store.canManage());
        assertFalse(store.isOwner());
        // A banned manager loses the right; a plain member never has it.
        store.members = new ArrayList<>(Arrays.asList(owner, member("100002", "manager", "-1")));
        assertFalse(store.canManage());
        store.members = new ArrayList<>(Arrays.asList(owner, member("100002", "member", "null")));
        assertFalse(store.canManage());
        // Pointing currentUserID at the owner's id turns the same store into the owner's view, and
        // the owner passes canManage as well.
        store.clubData = new JSONObject().put("currentUserID", "100001");
        assertTrue(store.isOwner() && store.canManage());
        // With no members nobody manages, even before the current user is known.
        store.members = new ArrayList<>();
        // An empty clubData has no currentUserID key at all, so this also covers a missing key
        // rather than a mismatched one.
        store.clubData = new JSONObject();
        assertFalse(store.canManage() || store.isOwner());
    }

    @Test
    public void memberStatusShowsJoinBanAndLastOnlineInThatOrder() throws Exception {
        ClubManagement store = new ClubManagement(1);
        // The JSON texts use unquoted keys and single quotes, which org.json's lenient parser
        // accepts.
        Member outsider = ClubManagement.parseMember(new JSONObject(
                "{id:'100002',name:'阿泽',role:'member',joined:false,online:false,banUntil:-1}"));
        Member banned = ClubManagement.parseMember(new JSONObject(
                "{id:'100003',name:'小林',role:'manager',joined:true,online:true,banUntil:-1}"));
        Member lapsed = ClubManagement.parseMember(new JSONObject(
                "{id:'100004',name:'老周',role:'member',joined:true,online:false,banUntil:1000}"));
        // The outsider is also banned (banUntil -1), yet the not-joined text wins, so join status
        // is checked before the ban.
        assertEquals("未入圈", store.statusText(outsider));
        // This member is online too, yet the ban text wins, so the ban is checked before presence.
        assertEquals("已封禁", store.statusText(banned));
        // roleLabel depends on the role alone, so a ban does not change it.
        assertEquals("管理员", ClubManagement.roleLabel(banned));
        // A ban whose end has passed is over; with no presence reported the member shows as offline.
        assertFalse(ClubManagement.isBanned(lapsed));
        assertEquals("最后在线\n暂无记录", store.statusText(lapsed));
    }

    @Test
    public void ledgerKeepsTodaysChargesAndSignsEachKind() throws Exception {
        // CardLedgerView is a view, so it is built on the Robolectric application context.
        CardLedgerView ledger = new CardLedgerView(RuntimeEnvironment.getApplication(),
                new ClubProfileIdentity("1", "账本圈", "koi", "800001"), "1", "账本圈", new DeckTask(null, 3));
        long dayStart = 1_765_728_000_000L; // 2025-12-15 00:00 in Beijing
        // Setting dayStartMillis directly fixes the day window, so isVisibleToday does not read
        // the real clock.
        ledger.dayStartMillis = dayStart;
        // Only room charges count by the Beijing day; grants and locks stay listed whatever their date.
        assertFalse(ledger.isVisibleToday(entry("charge", 3, (dayStart - 1000) / 1000.0)));
        assertTrue(ledger.isVisibleToday(entry("charge", 3, dayStart / 1000.0)));
        // The window is half-open: the start itself is inside, and exactly 86,400,000 ms later is
        // already outside.
        assertFalse(ledger.isVisibleToday(entry("charge", 3, (dayStart + 86_400_000L) / 1000.0)));
        assertTrue(ledger.isVisibleToday(entry("grant", 120, (dayStart - 86_400_000L) / 1000.0)));

        ledger.entries = Arrays.asList(
                entry("charge", 3, dayStart / 1000.0).put("balanceVisible", true).put("afterAvailable", 1234),
                entry("grant", 120, dayStart / 1000.0).put("balanceVisible", true).put("afterAvailable", JSONObject.NULL),
                entry("lock", 20, dayStart / 1000.0).put("balanceVisible", false),
                entry("unlock", 5, dayStart / 1000.0).put("balanceVisible", false));
        // updateViews rebuilds the rows from entries. A balance line appears only where
        // balanceVisible is true, with a thousands separator, and a JSON null balance gives the
        // not-recorded text instead.
        ledger.updateViews();
        // The charge text begins with a minus sign character, not an ASCII hyphen, and find needs
        // the whole text to match exactly. The shown text doubles as the failure message.
        for (String shown : new String[] {"−3 张", "可用余额 1,234 张", "+120 张", "历史未记录可用余额", "锁定 20 张", "解除 5 张", "已完成"}) {
            assertNotNull(shown, find(ledger, shown));
        }
    }

    @Test
    public void aRateIsSentOnlyWithinZeroToMaxRateWhenItChangesWithTheRevisionSeenAtSelection() throws Exception {
        GameScreen screen = new GameScreen(RuntimeEnvironment.getApplication(), "100001", null);
        Member2 member = new Member2("100002", "阿泽", false, "root", "0", 50, 3, true);
        // Action code 3 selects the member. The expectedRevision sent later must equal what was
        // recorded at this point.
        new RateMemberTask(screen, member, 3).getValue();   // selecting the member
        // 50 equals the value the member was built with, so it is no change. 101 and -1 lie
        // outside 0 to 100, and a non-numeric text cannot be parsed. Each one leaves
        // pendingRequest null.
        for (String ignored : new String[] {"50", "101", "-1", "七十"}) {
            screen.ratingText = ignored;
            new RateMemberTask(screen, member, 1).getValue();
            assertNull(ignored, screen.pendingRequest);
        }
        // 100 is the upper bound and is accepted, so the range is inclusive.
        screen.ratingText = "100";
        new RateMemberTask(screen, member, 1).getValue();
        JSONObject sent = screen.pendingRequest;
        assertEquals("rate", sent.getString("action"));
        assertEquals("100002", sent.getString("memberId"));
        assertEquals(100, sent.getInt("rate"));
        assertEquals(3, sent.getInt("expectedRevision"));
    }

    private static Member member(String id, String role, String banUntil) throws Exception {
        return ClubManagement.parseMember(new JSONObject("{id:'" + id + "',name:'" + id + "',role:'" + role
                + "',joined:true,online:true,banUntil:" + banUntil + "}"));
    }

    /**
     * at is in seconds, matching what isVisibleToday compares against dayStartMillis / 1000.
     */
    private static JSONObject entry(String kind, int amount, double at) throws Exception {
        return new JSONObject().put("kind", kind).put("amount", amount).put("at", at);
    }

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals the string. It
     * returns the first match in child order, or null if none matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
