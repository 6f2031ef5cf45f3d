package com.obnevio.chesslobby;

import static com.obnevio.chesslobby.LobbyTestSupport.await;
import static com.obnevio.chesslobby.LobbyTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import app.lobby.ChatBubbleOverlay;
import app.lobby.GameTableView;
import app.lobby.GameUtils;
import app.lobby.GiftGameController;
import app.lobby.LotusMessage;
import app.lobby.MessagePanelView;
import app.lobby.RemoteGameSession;
import app.lobby.RenderContext;
import app.lobby.SupportChatView;
import app.lobby.ValuePair;
import standin.GameServerStandIn;

/** Table chat and gifts, customer support, announcements and the message centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialJobsTest {
    /** A published notice opens the message centre in the next tests that start the app: take it back, and end the app. */
    @After
    public void withdrawNotices() throws Exception {
        LobbyTestSupport.server().withdrawAll();
        LobbyTestSupport.closeApp();
    }

    @Test
    public void supportChatSendsMessageAndShowsStaffReply() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        // Support opens its session with the club login, set up in the background after the login.
        await(() -> GameUtils.getDefaultState().isConfigured());
        // A draft typed is kept: 关闭 returns to the lobby, and the page opened again shows it.
        SupportChatView first = openSupport(activity);
        first.inputField.setText("充值没有到账");
        findText(first, "关闭").performClick();
        assertNull(activity.profileScreen);
        SupportChatView support = openSupport(activity);
        assertNotNull(support);
        assertEquals("充值没有到账", support.inputField.getText().toString());

        support.sendButton.performClick();
        await(() -> !support.sending && findText(support.messageList, "充值没有到账") != null);
        assertEquals("", support.inputField.getText().toString());

        // The staff reply shows while the chat stays open, through its 3-second refresh.
        showWindow(activity);
        server.replyToSupport("已为您补发，请查收");
        await(() -> findText(support.messageList, "已为您补发，请查收") != null);
        assertEquals("在线客服", support.statusView.getText().toString());
        // The player's own message sits on the right, the staff reply on the left.
        assertEquals(Gravity.END, gravityOf(findText(support.messageList, "充值没有到账")));
        assertEquals(Gravity.START, gravityOf(findText(support.messageList, "已为您补发，请查收")));
    }

    @Test
    public void supportNoticesShowOnceEachAndStayReadWhenLoadedAgain() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        SupportChatView support = openSupport(activity);
        // A refused load leaves 系统通知 with its retry line, which a tap loads again.
        await(() -> !support.noticesLoading);
        server.refuseNextNotices();
        support.tabRow.getChildAt(1).performClick();
        String retry = "通知加载失败，点击重试";
        await(() -> !support.noticesLoading && findText(support.noticeList, retry) != null);
        findText(support.noticeList, retry).performClick();
        await(() -> !support.noticesLoading && findText(support.noticeList, retry) == null);
        support.tabRow.getChildAt(0).performClick();

        server.publish("notice-a", "维护公告", "今晚维护", "维护期间暂停对局");
        server.publish("notice-b", "活动上线", "新春活动", "新春活动今日开启");
        showWindow(activity);
        await(() -> !support.noticesLoading && support.unreadCount > 0);

        // 系统通知 loads the newest page; tapped again it loads it afresh over the loaded notices.
        for (int i = 0; i < 2; i++) {
            await(() -> !support.noticesLoading);
            support.tabRow.getChildAt(1).performClick();
            await(() -> findText(support.noticeList, "活动上线\n新春活动今日开启") != null && !support.noticesLoading);
        }
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < support.noticeList.getChildCount(); i++) {
            rows.add(((android.widget.TextView) support.noticeList.getChildAt(i)).getText().toString());
        }
        assertEquals(rows.toString(), new java.util.HashSet<>(rows).size(), rows.size());
        support.tabRow.getChildAt(0).performClick();
        // Back on the chat tab, the next 3-second refresh brings the server's unread count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        await(() -> !support.noticesLoading && support.unreadCount == 0);
        assertEquals("系统通知", ((android.widget.TextView) support.tabRow.getChildAt(1)).getText().toString());
    }

    @Test
    public void publishedNoticeReachesMessageCentreAndTapMarksItRead() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        // The start-up content load ends first: a load still running when the 30 s poll comes skips that poll.
        await(() -> !activity.contentRepository.getRefreshing());
        server.publish("notice-1", "停服维护公告", "今晚 23:00 维护", "维护期间暂停对局");
        // The lobby header's 消息 (design x 1500 to 1700) opens the message centre; the content poll, every 30 s, brings the notice.
        LobbyTestSupport.tapLobby(activity, 1590f, 60f);
        MessagePanelView panel = activity.messageCenterScreen;
        assertNotNull(panel);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> panel.getWidth() > 0 && indexOf(panel.messages, "notice-1") >= 0);
        int index = indexOf(panel.messages, "notice-1");
        // A frame fixes the panel's transform, which the touch mapping reads.
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
        float rowY = 64f + index * (panel.layout.rowHeight + panel.layout.rowGap) + panel.layout.rowHeight / 2f;
        LobbyTestSupport.tap(activity, panel, panel.contentX + 500f * panel.contentScale, panel.contentY + rowY * panel.contentScale);

        assertEquals(Integer.valueOf(index), panel.selectedIndex);
        Set<String> read = activity.getSharedPreferences("lotus_message_reads", 0)
                .getStringSet("read:" + activity.currentPlayerId(), null);
        assertTrue(read != null && read.contains("notice-1"));
        // The window's next frame (the host's; Robolectric's window draws none) shows the messages: they count as seen.
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnDraw();
        // Closed (× leaves the detail, then the list), the centre stays closed: the new-content prompt skips seen messages.
        for (int i = 0; i < 2; i++) {
            LobbyTestSupport.tap(activity, panel, panel.contentX + 965f * panel.contentScale, panel.contentY + 32f * panel.contentScale);
        }
        assertNull(activity.messageCenterScreen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertNull(activity.messageCenterScreen);
    }

    @Test
    public void tableChatAndGiftsReachTheOtherSeatByTaps() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        String other = LobbyTestSupport.guestToken(server);
        String code = LobbyTestSupport.othersRunFastRoom(server, other);
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, code);
        RemoteGameSession session = (RemoteGameSession) table.gameController;
        await(() -> session.connection != null && session.connection.active && drawn(table));

        // The chat bubble at the table's lower right opens the catalogue; a released phrase row is sent to the room.
        ChatBubbleOverlay catalogue = table.chatBubbles.board;
        for (int row : new int[] {3, 0}) {
            tapTable(activity, table, table.emojiPanel.bounds.centerX(), table.emojiPanel.bounds.centerY());
            await(() -> catalogue.visible && drawn(table));
            float px = catalogue.bounds.left + (catalogue.panelX + catalogue.panelWidth / 2 * catalogue.overlayScale) * catalogue.scale;
            float py = catalogue.bounds.top + (catalogue.panelY + (87 + row * 49) * catalogue.overlayScale) * catalogue.scale;
            tapTable(activity, table, table.boardRect.left + px * table.boardScale, table.boardRect.top + py * table.boardScale);
            String text = catalogue.phrases.getJSONObject(row).getString("text");
            await(() -> drawn(table) && !catalogue.visible && server.chat(code).toString().contains(text));
        }
        assertEquals(2, server.chat(code).length());

        // What the other seat sends shows over its seat, none over this one.
        LobbyTestSupport.call(server, other, "/club/rooms/" + code + "/chat", new JSONObject().put("text", "打得不错").put("requestId", "r1"));
        await(() -> table.chatBubbles.boards.get(1) != null
                && "nice".equals(((ChatBubbleOverlay) ((ValuePair) table.chatBubbles.boards.get(1)).second).activeKey));
        assertNull(table.chatBubbles.boards.get(0));

        // A tap on the opponent opens the gift card; a gift cell sends the gift to its seat.
        RectF seat = table.mapRectToScreen((RectF) table.buttonAreas.get("opponentGift"));
        tapTable(activity, table, seat.centerX(), seat.centerY());
        RenderContext gifts = table.chatBubbles.overlay;
        await(() -> drawn(table) && gifts.pendingMove != null);
        RectF cell = gifts.cellRects[1];
        tapTable(activity, table, table.boardRect.left + cell.centerX() * gifts.scale * table.boardScale,
                table.boardRect.top + cell.centerY() * gifts.scale * table.boardScale);
        await(() -> server.chat(code).toString().contains("gift:" + (1 - table.comboCount) + ":"));

        // A gift the other seat sends to this seat (comboCount is the own seat) flies in on the reaction layer.
        LobbyTestSupport.call(server, other, "/club/rooms/" + code + "/chat",
                new JSONObject().put("text", "gift:" + table.comboCount + ":flowers").put("requestId", "r2"));
        await(() -> !gifts.effects.isEmpty());
    }

    /** The other seat's phrase said after a play of the round shows over its seat, as one said before the play does. */
    @Test
    public void tableChatAfterAPlayReachesTheOtherSeat() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        String other = LobbyTestSupport.guestToken(server);
        String code = LobbyTestSupport.othersRunFastRoom(server, other);
        // The other seat (seat 0) is dealt the 3 of spades, so it leads.
        List<String> deck = new java.util.ArrayList<>();
        for (String rank : new String[] {"3", "8", "9", "10", "4", "5", "6", "7"}) {
            for (String suit : new String[] {"\u2665", "\u2666", "\u2663", "\u2660"}) {
                deck.add(suit + "-" + rank);
            }
        }
        server.presetRunFastDeal(code, deck.subList(0, 15), deck.subList(15, 30));
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, code);
        TableJobsTest.startRound(activity, server, other, code);

        LobbyTestSupport.call(server, other, "/club/rooms/" + code + "/chat", new JSONObject().put("text", "打得不错").put("requestId", "r1"));
        await(() -> table.chatBubbles.boards.get(1) != null
                && "nice".equals(((ChatBubbleOverlay) ((ValuePair) table.chatBubbles.boards.get(1)).second).activeKey));
        LobbyTestSupport.call(server, other, "/club/rooms/" + code + "/game/actions",
                new JSONObject().put("kind", "play").put("cards", new org.json.JSONArray().put("\u2660-3")));
        await(() -> table.tableState != null && table.tableState.humanHand.size() == 15
                && table.tableState.state.currentPlayer == app.lobby.Seat2.HUMAN);
        LobbyTestSupport.call(server, other, "/club/rooms/" + code + "/chat", new JSONObject().put("text", "再来一局").put("requestId", "r2"));
        await(() -> "again".equals(((ChatBubbleOverlay) ((ValuePair) table.chatBubbles.boards.get(1)).second).activeKey));
    }

    private static boolean drawn(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    /** A tap at (x, y) on the table, dispatched to the window as a finger would. */
    private static void tapTable(MainActivity activity, View table, float x, float y) {
        int[] at = new int[2];
        table.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + x, at[1] + y);
    }

    @Test
    public void supportPickedImageIsPreviewedAndUploaded() throws Exception {
        LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        // Text typed before 附件 is kept through the pick.
        openSupport(activity).inputField.setText("订单截图");
        findText(activity.profileScreen.supportPanel, "附件").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The gallery answers with a content Uri of a photo.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://gallery.standin/photo/1");
        ContentProvider gallery = new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return "image/png"; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        };
        ShadowContentResolver.registerProviderInternal("gallery.standin", gallery);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        SupportChatView support = activity.profileScreen.supportPanel;
        await(() -> support.attachmentDialog != null && support.attachmentDialog.isShowing());
        assertEquals("订单截图", support.inputField.getText().toString());
        // The picture shows in the preview before it is sent.
        android.widget.ImageView preview = LobbyTestSupport.find(support.attachmentDialog.getWindow().getDecorView(), android.widget.ImageView.class);
        assertTrue(preview != null && preview.getDrawable() != null);
        findText(support.attachmentDialog.getWindow().getDecorView(), "发送").performClick();
        await(() -> support.attachmentDialog == null && findText(support.messageList, "[图片]") != null);
        // The sent picture shows under its text in the bubble, fetched back from the server.
        android.view.ViewGroup box = (android.view.ViewGroup) findText(support.messageList, "[图片]").getParent();
        await(() -> box.getChildCount() > 1 && ((android.widget.ImageView) box.getChildAt(1)).getDrawable() != null);
        // A tap on the sent image fetches it back from the server and shows it.
        findText(support.messageList, "[图片]").performClick();
        await(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("图片已保存："));
    }

    @Test
    public void supportChatScrolledToItsEndClearsNewMessageBanner() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        await(() -> GameUtils.getDefaultState().isConfigured());
        // Questions sent with the keyboard's send key, more than the server's page of 30.
        SupportChatView first = openSupport(activity);
        ask(first, 1, 31);
        // Opened again, the chat shows its newest page; 查看更早消息 over it brings the older questions.
        findText(first, "关闭").performClick();
        SupportChatView support = openSupport(activity);
        await(() -> !support.historyLoading && findText(support.messageList, "查看更早消息") != null);
        assertNull(findText(support.messageList, "问题 1"));
        findText(support.messageList, "查看更早消息").performClick();
        await(() -> findText(support.messageList, "问题 1") != null);

        showWindow(activity);
        // The questions fill more than the chat's height.
        await(() -> support.messageList.getHeight() > support.messageScroll.getHeight());
        // Scrolled back up, the staff reply is announced by the banner; scrolled to the end, the banner goes.
        for (int i = 0; i < 20 && support.messageScroll.getScrollY() > 0; i++) {
            drag(activity, support.messageScroll, 0.2f, 0.8f);
        }
        assertEquals(0, support.messageScroll.getScrollY());
        server.replyToSupport("请提供订单号");
        await(() -> support.newMessageBanner.getVisibility() == View.VISIBLE);
        assertEquals("1 条新消息", support.newMessageBanner.getText().toString());
        for (int i = 0; i < 20 && support.newMessageBanner.getVisibility() == View.VISIBLE; i++) {
            drag(activity, support.messageScroll, 0.8f, 0.2f);
        }
        assertEquals(View.GONE, support.newMessageBanner.getVisibility());
    }

    /** Questions from one number to another, each sent with the keyboard's send key once typed. */
    private static void ask(SupportChatView support, int from, int to) throws InterruptedException {
        for (int i = from; i <= to; i++) {
            String text = "问题 " + i;
            support.inputField.setText(text);
            support.inputField.onEditorAction(EditorInfo.IME_ACTION_SEND);
            await(() -> !support.sending && findText(support.messageList, text) != null);
        }
    }

    /** A finger drawn over the middle of view from one fraction of its height to another, through the window. */
    private static void drag(MainActivity activity, View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i <= 10; i++) {
            float y = at[1] + view.getHeight() * (from + (to - from) * i / 10f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** From the lobby: the header's profile corner (design x < 530, y < 118), then the profile's 客服中心. */
    private static SupportChatView openSupport(MainActivity activity) throws InterruptedException {
        LobbyTestSupport.tapLobby(activity, 200f, 60f);
        await(() -> activity.profileScreen != null && activity.profileScreen.profilePanel != null);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.profileScreen.findViewsWithText(found, "客服中心", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        return activity.profileScreen.supportPanel;
    }

    /** The support chat's refresh runs while the window shows and has the focus, as a device's does (Robolectric's starts hidden and unfocused). */
    private static void showWindow(MainActivity activity) {
        Object root = activity.getWindow().getDecorView().getViewRootImpl();
        ReflectionHelpers.callInstanceMethod(root, "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
    }

    private static int gravityOf(android.view.View bubble) {
        return ((android.widget.LinearLayout.LayoutParams) bubble.getLayoutParams()).gravity;
    }

    private static int indexOf(List<?> messages, String id) {
        for (int i = 0; i < messages.size(); i++) {
            if (id.equals(((LotusMessage) messages.get(i)).id)) {
                return i;
            }
        }
        return -1;
    }

    private static void tap(android.view.View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
