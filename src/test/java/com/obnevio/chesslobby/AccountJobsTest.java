package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.obnevio.chesslobby.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.lobby.LobbyView;
import app.lobby.LoginView;
import app.lobby.MenuSection;
import app.lobby.ProfileView;
import app.lobby.UnitObject;
import app.lobby.WechatShare;
import standin.GameServerStandIn;

/** The account jobs: email-code and WeChat login, email bind, nickname, wallet and WeChat share. */
@RunWith(RobolectricTestRunner.class)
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
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (EditText) found.get(0);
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
    public void walletShowsAvailableFishBeans() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        activity.openProfileScreen(MenuSection.WALLET);
        LobbyView screen = activity.profileScreen;
        // A new account holds 1000 beans ("1000" from /wallet), shown in the app's balance format.
        LobbyTestSupport.await(() -> "1,000".contentEquals(screen.walletPanel.balanceView.getText()));
    }

    @Test
    public void nicknameEditSavesOnServerAndShows() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        activity.openProfileEditor();
        ProfileView profile = activity.profileScreen.profilePanel;
        profile.nicknameRow.performClick();
        app.lobby.NicknameEditView editor = (app.lobby.NicknameEditView) profile.activeInput;
        editor.nameInput.setText("小鱼");
        editor.confirmButton.performClick();
        LobbyTestSupport.await(() -> "小鱼".contentEquals(profile.nicknameView.getText()));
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
        startAtLogin();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        String[] message = {null};
        WechatShare.shareImageSummary(entry, image, m -> { message[0] = (String) m; return UnitObject.INSTANCE; });
        LobbyTestSupport.await(() -> message[0] != null);
        assertEquals("请先安装微信", message[0]);
        // WeChat's own answer, through WXEntryActivity: code -3 is a failure that names its code.
        message[0] = null;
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
        activity.openProfileEditor();
        ProfileView profile = activity.profileScreen.profilePanel;
        ((View) profile.accountStatusView.getParent()).performClick();
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "待绑定") != null);
        byDescription(root, "找回邮箱").setText("cat@example.com");
        LobbyTestSupport.findText(root, "获取验证码").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "验证码已发送，请查收邮箱（含垃圾邮件）。") != null);
        byDescription(root, "验证码").setText(server.lastCode("cat@example.com"));
        LobbyTestSupport.findText(root, "绑定邮箱并保护账号").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(root, "已保护") != null);
    }
}
