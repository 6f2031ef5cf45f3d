package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.obnevio.chesslobby.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.lobby.AccountRecord;
import app.lobby.AccountWallet;
import app.lobby.ContinuationLambda;
import app.lobby.DataHolder;
import app.lobby.LobbyView;
import app.lobby.LoginView;
import app.lobby.ProfileView;
import app.lobby.ThreadHolder;
import app.lobby.UnitObject;
import app.lobby.WechatLoginClient;
import app.lobby.WechatShare;
import standin.GameServerStandIn;

/** The account jobs: email-code and WeChat login, email bind, nickname, avatar, wallet and WeChat share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private static final String SENT = "验证码已发送，5分钟内有效，请查看邮箱";

    /** The login screen, without logging in. */
    private static MainActivity startAtLogin() throws Exception {
        LobbyTestSupport.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LobbyTestSupport.await(() -> activity.launched);
        return activity;
    }

    /** Opens the email dialog, asks for a code for the address and waits until it is sent. */
    private static View sendEmailCode(LoginView login, String email) throws Exception {
        login.agreementBox.setChecked(true);
        LobbyTestSupport.findText(login, "邮箱登录").performClick();
        View root = login.dialog.getWindow().getDecorView();
        byDescription(root, "邮箱地址").setText(email);
        LobbyTestSupport.findText(root, "获取验证码").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, SENT) != null);
        return root;
    }

    private static EditText byDescription(View root, String description) {
        return (EditText) described(root, description);
    }

    static View described(View root, String description) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /** The header's avatar and name (design x 40-530, y 19-99) open the profile. */
    static ProfileView openProfile(MainActivity activity) throws Exception {
        LobbyTestSupport.tapLobby(activity, 200f, 60f);
        LobbyTestSupport.await(() -> activity.profileScreen != null && activity.profileScreen.profilePanel != null);
        return activity.profileScreen.profilePanel;
    }

    @Test
    public void emailCodeLoginShowsLobby() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = startAtLogin();
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        View root = sendEmailCode(login, "ann@example.com");
        byDescription(root, "验证码").setText(server.lastCode("ann@example.com"));
        LobbyTestSupport.findText(root, "登录").performClick();
        LobbyTestSupport.await(() -> activity.lobbyLoginScreen == null);
        assertEquals("ann", activity.authRepository.activeAccount.username);
    }

    @Test
    public void emailWrongCodeShowsItsMessage() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = startAtLogin();
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        View root = sendEmailCode(login, "bob@example.com");
        String code = server.lastCode("bob@example.com");
        byDescription(root, "验证码").setText(code.equals("000000") ? "111111" : "000000");
        LobbyTestSupport.findText(root, "登录").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "验证码错误") != null);
        assertNull(activity.authRepository.activeAccount);
        // A short code is refused before any request.
        byDescription(root, "验证码").setText("123");
        LobbyTestSupport.findText(root, "登录").performClick();
        assertNotNull(LobbyTestSupport.findText(root, "请输入6位邮箱验证码"));
        // An empty email field is refused with its own message.
        byDescription(root, "邮箱地址").setText("");
        LobbyTestSupport.findText(root, "登录").performClick();
        assertNotNull(LobbyTestSupport.findText(root, "请输入正确的邮箱地址"));
    }

    @Test
    public void walletShowsAvailableFishBeansAndClosesToTheLobby() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        described(openProfile(activity), "鱼豆中心").performClick();
        LobbyView screen = activity.profileScreen;
        // A new account holds 1000 beans ("1000" from /wallet), shown in the app's balance format.
        LobbyTestSupport.await(() -> "1,000".contentEquals(screen.walletPanel.balanceView.getText()));
        // Manual top-up: a support agent's button opens the contact bundled in fish-wallet-contacts.json.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.walletPanel.findViewsWithText(found, "联系客服 02", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        assertEquals("https://support.example/agent/02", shadowOf(activity).getNextStartedActivity().getDataString());
        described(screen.walletPanel, "关闭鱼豆中心").performClick();
        assertNull(activity.profileScreen);
        assertNull(screen.getParent());
    }

    @Test
    public void systemNoticesShowEachNoticeOnceAfterARefresh() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        server.publish("notice-a", "维护公告", "今晚维护", "维护期间暂停对局");
        server.publish("notice-b", "活动上线", "新春活动", "新春活动今日开启");
        MainActivity activity = LobbyTestSupport.startInLobby();
        described(openProfile(activity), "客服中心").performClick();
        app.lobby.SupportChatView support = activity.profileScreen.supportPanel;
        // 系统通知 loads the newest page; tapped again it loads it afresh over the loaded notices.
        for (int i = 0; i < 2; i++) {
            LobbyTestSupport.await(() -> !support.noticesLoading);
            support.tabRow.getChildAt(1).performClick();
            LobbyTestSupport.await(() -> !support.noticesLoading && LobbyTestSupport.findText(support.noticeList, "活动上线\n新春活动今日开启") != null);
        }
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < support.noticeList.getChildCount(); i++) {
            rows.add(((android.widget.TextView) support.noticeList.getChildAt(i)).getText().toString());
        }
        assertEquals(rows.toString(), new java.util.HashSet<>(rows).size(), rows.size());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        described(openProfile(activity), "退出账号").performClick();
        assertNull(activity.authRepository.activeAccount);
        assertNull(activity.profileScreen);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        assertTrue(login.getParent() == activity.lobbyHost);
        // A guest can log in again from there.
        LobbyTestSupport.findText(login, "游客登录").performClick();
        LobbyTestSupport.await(() -> activity.lobbyLoginScreen == null && activity.authRepository.activeAccount != null);
    }

    @Test
    public void nicknameEditSavesClosesAndHeadsTheLobby() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        ProfileView profile = openProfile(activity);
        profile.nicknameRow.performClick();
        app.lobby.NicknameEditView editor = (app.lobby.NicknameEditView) profile.activeInput;
        editor.nameInput.setText("小鱼");
        editor.confirmButton.performClick();
        LobbyTestSupport.await(() -> profile.activeInput == null);
        assertEquals("小鱼", profile.nicknameView.getText().toString());
        assertNull(editor.getParent());
        // The lobby header draws accountName().
        assertEquals("小鱼", activity.accountName());
    }

    @Test
    public void wechatLoginWithoutWechatShowsItsMessage() throws Exception {
        MainActivity activity = startAtLogin();
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        login.agreementBox.setChecked(true);
        LobbyTestSupport.findText(login, "微信登录").performClick();
        LobbyTestSupport.await(() -> "请先安装微信并检查登录配置".contentEquals(login.statusText.getText()));
        assertNull(activity.authRepository.activeAccount);
    }

    @Test
    public void wechatShareReportsNotInstalledAndWechatFailure() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // The profile's 分享二维码 without WeChat on the device.
        described(openProfile(activity), "分享二维码").performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // WeChat's own answer to a share, through WXEntryActivity: code -3 is a failure that names its code.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        String[] message = {null};
        WechatShare.shareImageSummary(entry, image, m -> { message[0] = (String) m; return UnitObject.INSTANCE; });
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -3;
        resp.transaction = WechatShare.pendingErrorTaskId;
        entry.onResp(resp);
        assertEquals("微信分享失败，请重试（-3）", message[0]);
    }

    @Test
    public void profileEmailBindProtectsAccount() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        ProfileView profile = openProfile(activity);
        ((View) profile.accountStatusView.getParent()).performClick();
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "待绑定") != null);
        byDescription(root, "找回邮箱").setText("cat@example.com");
        LobbyTestSupport.findText(root, "获取验证码").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "验证码已发送，请查收邮箱（含垃圾邮件）。") != null);
        // The bind code must be six digits: anything else is refused before any request.
        byDescription(root, "验证码").setText("12345a");
        LobbyTestSupport.findText(root, "绑定邮箱并保护账号").performClick();
        assertNotNull(LobbyTestSupport.findText(root, "请输入6位邮箱验证码"));
        byDescription(root, "验证码").setText(server.lastCode("cat@example.com"));
        LobbyTestSupport.findText(root, "绑定邮箱并保护账号").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "已保护") != null);
    }

    @Test
    public void avatarPickCropSavesAndUploads() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        ProfileView profile = openProfile(activity);
        profile.avatarView.performClick();
        // The system picker answers with a small photo, as the app receives it.
        Bitmap photo = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        LobbyTestSupport.await(() -> activity.cropDialog != null && activity.cropDialog.isShowing());
        View crop = activity.cropDialog.getWindow().getDecorView();
        LobbyTestSupport.findText(crop, "使用头像").performClick();
        LobbyTestSupport.await(() -> activity.cropDialog == null);
        assertNotNull(new DataHolder(activity, activity.currentPlayerId()).loadAvatarBitmap());
        LobbyTestSupport.await(() -> {
            try {
                return LobbyTestSupport.call(server, AccountWallet.authToken, "/club/me", null).has("avatarData");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void wechatAuthAnswerThroughEntryActivityExchangesTheCode() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = startAtLogin();
        // WeChat is not installed here, so the pending login is the one the challenge step would leave.
        JSONObject challenge = LobbyTestSupport.call(server, null, "/api/account/wechat/challenge", new JSONObject());
        Object[] answer = {null};
        WechatShare.pendingTaskId = "auth-test";
        WechatShare.pendingCallback = new ContinuationLambda(
                (app.lobby.Transformer2) r -> { answer[0] = ((app.lobby.Result) r).value; return UnitObject.INSTANCE; },
                challenge.getString("challenge"), new WechatLoginClient(activity), new AtomicBoolean(), new ThreadHolder(),
                challenge.getString("proof"), 1);
        // The answer WeChat sends back: the SDK's bundle of the auth response, signed with its checksum.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = "auth-test";
        resp.code = "wx-code-ann";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertTrue(entry.isFinishing());
        assertNull(WechatShare.pendingCallback);
        LobbyTestSupport.await(() -> answer[0] != null);
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof AccountRecord);
        assertTrue(((AccountRecord) answer[0]).username.startsWith("wx"));
    }
}
