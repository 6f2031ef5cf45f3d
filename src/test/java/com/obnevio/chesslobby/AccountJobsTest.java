package com.obnevio.chesslobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.obnevio.chesslobby.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.lobby.AccountWallet;
import app.lobby.ClubLobbyView;
import app.lobby.DataHolder;
import app.lobby.FishWalletView;
import app.lobby.GameType;
import app.lobby.GameUtils;
import app.lobby.LobbyView;
import app.lobby.LoginView;
import app.lobby.ProfileView;
import app.lobby.WechatShare;
import standin.GameServerStandIn;

/** The account jobs: email-code and WeChat login, email bind, nickname, avatar, wallet and WeChat share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    private static final String SENT = "验证码已发送，5分钟内有效，请查看邮箱";
    /** The certificate WeChat is signed with, as the SDK's WXApiImplComm.validateAppSignature compares it. */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The login screen, without logging in. */
    private static MainActivity startAtLogin() throws Exception {
        LobbyTestSupport.server();
        // A new process: no wallet sync of an earlier test's app is still running.
        AccountWallet.syncStarted = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LobbyTestSupport.await(() -> activity.launched);
        return activity;
    }

    /** Opens the email dialog, asks for a code for the address and waits until it is sent. */
    private static View sendEmailCode(LoginView login, String email) throws Exception {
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

    /** WeChat on this machine: its package, signed with the certificate the SDK checks (createWXAPI(..., true)). */
    private static void installWechat(Activity activity) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(WECHAT_CERTIFICATE)};
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    /** Waits until the SDK's request opens WeChat. */
    private static void awaitWechatOpened(Activity activity) throws Exception {
        LobbyTestSupport.await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.tencent.mm", shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    /** WeChat's answer, as it starts WXEntryActivity: the SDK's bundle of the response, signed with its checksum. */
    private static WXEntryActivity answerFromWechat(Activity activity, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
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

        // The email wallet configures the club service: 快速加入 searches, its ticket waiting on the stand-in.
        String other = LobbyTestSupport.guestToken(server);
        LobbyTestSupport.tapGame(activity, GameType.RUN_FAST);
        LobbyTestSupport.tapLobby(activity, 960f, 855f); // 快速加入
        LobbyTestSupport.await(() -> activity.matchmakingOverlay != null && RoomsJobsTest.waitingTickets(server, other) == 1);
        activity.matchmakingOverlay.inviteButton.performClick(); // 取消匹配
        LobbyTestSupport.await(() -> RoomsJobsTest.waitingTickets(server, other) == 0);

        // 鱼豆中心 shows the wallet as it is read now: beans frozen since the login are not available.
        server.freezeBeans("ann@example.com", 10);
        described(openProfile(activity), "鱼豆中心").performClick();
        FishWalletView wallet = activity.profileScreen.walletPanel;
        LobbyTestSupport.await(() -> "990".contentEquals(wallet.balanceView.getText()) && "冻结 10".contentEquals(wallet.frozenView.getText()));
        described(wallet, "关闭鱼豆中心").performClick();

        // 亲友圈 opens the circle list; in a club the account joins, 快速开始 seats it at the waiting Run Fast table.
        String[] club = GamesJobsTest.joinOthersClub(activity, "runFast", "跑得快");
        String code = club[1].substring(club[1].indexOf("  ") + 2).trim();
        LobbyTestSupport.findText(activity.friendCircleScreen, club[0]).performClick();
        LobbyTestSupport.await(() -> activity.clubScreen != null && activity.clubScreen.getParent() != null);
        ClubLobbyView clubLobby = activity.clubScreen.tableView;
        LobbyTestSupport.findText(clubLobby.gameTabs, "跑得快").performClick();
        LobbyTestSupport.await(() -> LobbyTestSupport.findText(clubLobby.pagesLayer, club[1] + "1/2 人  ·  等待开局") != null);
        // The menu's row is wider than the screen: a finger slides it left a little at a time, held still before it lifts (so
        // that it stops where the finger does), till 快速开始 shows whole; then taps it through the window.
        View quick = LobbyTestSupport.findText(clubLobby, "快速开始");
        View bar = (View) quick.getParent().getParent();
        float w = bar.getWidth();
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < 10 && !(quick.getGlobalVisibleRect(shown) && shown.width() == quick.getWidth()); i++) {
            SettingsJobsTest.drag(activity, bar, 10f, w - 10f, w - 40f, w - 100f, w - 100f, w - 100f, w - 100f, w - 100f, w - 100f);
        }
        ClubsJobsTest.tap(activity, quick);
        String me = GameUtils.getDefaultState().currentAccountId;
        LobbyTestSupport.await(() -> LobbyTestSupport.readyOf(server.room(code), me) >= 0);
        assertEquals(2, server.room(code).getJSONArray("players").length());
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
        // With nothing frozen, the open page follows a change on the server at its next poll.
        LobbyTestSupport.server().setBeans(GameUtils.getDefaultState().currentAccountId, 1200);
        LobbyTestSupport.await(() -> "1,200".contentEquals(screen.walletPanel.balanceView.getText()));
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
    public void guestWithItsSavedCredentialsGoneGetsItsAccountBackFromTheBackup() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        app.lobby.AccountRecord guest = activity.authRepository.activeAccount;
        // The login backs the guest up in Play services' Block Store.
        LobbyTestSupport.await(() -> !standin.BlockStoreStandIn.STORED.isEmpty());
        LobbyTestSupport.closeApp();
        // The app's data is cleared, as a reinstall does: its preferences and files go, Play services keeps its own.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        for (String name : new File(app.getDataDir(), "shared_prefs").list()) {
            app.deleteSharedPreferences(name.replace(".xml", ""));
        }
        for (File file : app.getFilesDir().listFiles()) {
            file.delete();
        }
        MainActivity again = startAtLogin();
        LobbyTestSupport.findText((LoginView) again.lobbyLoginScreen, "游客登录").performClick();
        LobbyTestSupport.await(() -> again.lobbyLoginScreen == null);
        assertEquals(guest.id, again.authRepository.activeAccount.id);
        assertEquals(guest.username, again.authRepository.activeAccount.username);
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
        LobbyTestSupport.findText(login, "微信登录").performClick();
        LobbyTestSupport.await(() -> "请先安装微信并检查登录配置".contentEquals(login.statusText.getText()));
        assertNull(activity.authRepository.activeAccount);
    }

    @Test
    public void wechatShareReportsNotInstalledAndWechatFailure() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // The profile's 分享二维码 without WeChat on the device, then with it.
        View share = described(openProfile(activity), "分享二维码");
        share.performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        installWechat(activity);
        share.performClick();
        awaitWechatOpened(activity);
        // WeChat's own answer to the share: code -3 is a failure that names its code.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = -3;
        resp.transaction = WechatShare.pendingErrorTaskId;
        answerFromWechat(activity, resp);
        LobbyTestSupport.await(() -> "微信分享失败，请重试（-3）".equals(ShadowToast.getTextOfLatestToast()));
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
        MainActivity activity = startAtLogin();
        installWechat(activity);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        LobbyTestSupport.findText(login, "微信登录").performClick();
        awaitWechatOpened(activity);
        // WeChat answers the login it was asked for with a code, which the stand-in exchanges.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = WechatShare.pendingTaskId;
        resp.code = "wx-code-ann";
        assertTrue(answerFromWechat(activity, resp).isFinishing());
        assertNull(WechatShare.pendingCallback);
        LobbyTestSupport.await(() -> activity.lobbyLoginScreen == null);
        assertTrue(activity.authRepository.activeAccount.username.startsWith("wx"));
    }
}
