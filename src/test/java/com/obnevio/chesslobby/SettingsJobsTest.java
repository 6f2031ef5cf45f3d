package com.obnevio.chesslobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.HttpResponseCache;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import app.lobby.AppInitializer;
import app.lobby.CrashHandler;
import app.lobby.CrashReporter;
import app.lobby.GameTableView;
import app.lobby.GameUtils;
import app.lobby.LoginView;
import app.lobby.QuickSettingsView;
import app.lobby.SettingsCategory;
import app.lobby.SettingsView;
import app.lobby.TableSkinManager;
import app.lobby.TableSkinView;
import app.lobby.UpdateManager;
import app.lobby.VolumeSliderView;
import standin.GameServerStandIn;

/** Settings, the app update, the restart after a network failure and the effect download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
    @After
    public void closeApp() {
        LobbyTestSupport.closeApp();
    }

    @Test
    public void muteAllThenKeepEffectsOnlyAndBackToTheLobby() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        SettingsView settings = openSettings(activity);
        SharedPreferences prefs = settings.prefs;

        click(settings, "全部静音");
        assertTrue(prefs.getBoolean("muted_master", false));

        // The muted effects slider shows 0: the finger takes its knob, moves right and back to the left end.
        ArrayList<View> found = new ArrayList<>();
        settings.findViewsWithText(found, "游戏音效", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View slider = found.get(0);
        drag(activity, slider, slider.getHeight() / 2f, 18f, slider.getWidth() / 2f, 0f, 0f);
        assertEquals(0f, prefs.getFloat("volume_effects", 0.5f), 0f);
        click(settings, "仅保留音效");
        assertFalse(prefs.getBoolean("muted_master", true));
        assertTrue(prefs.getBoolean("muted_music", false));
        assertFalse(prefs.getBoolean("muted_effects", true));
        // A silenced effects volume comes back at half.
        assertEquals(0.5f, prefs.getFloat("volume_effects", 0f), 0f);

        click(settings, "返回大厅");
        assertNull(activity.profileScreen);
        assertFalse(settings.isAttachedToWindow());

        // 牌桌显示's card size, its slider's left end (85%), reaches the word-card (放炮罚) table.
        settings = openSettings(activity);
        click(settings, "牌桌显示");
        found.clear();
        settings.findViewsWithText(found, "牌面大小", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View size = found.get(0);
        LobbyTestSupport.await(() -> size.getWidth() > 0);
        drag(activity, size, size.getHeight() / 2f, size.getWidth() / 2f, 0f, 0f);
        click(settings, "返回大厅");
        GamesJobsTest.sitAtClubTable(activity, GamesJobsTest.joinOthersClub(activity, "wordCards", "放炮罚"), "放炮罚");
        LobbyTestSupport.await(() -> activity.wordCardsScreen != null);
        assertEquals(0.85f, activity.wordCardsScreen.cardScale, 0.001f);
    }

    @Test
    public void categoriesHapticsTableSkinAndClearCache() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        SettingsView settings = openSettings(activity);

        click(settings, "轻微震动");
        assertFalse(activity.getSharedPreferences("audio_settings", 0).getBoolean("lobby_click_haptic_enabled", true));

        // The first skin is stored for the lobby and every table; a joined Run Fast table opens on it.
        click(settings, "牌桌显示");
        assertEquals(SettingsCategory.TABLE, settings.currentTab);
        ((View) findSkin(settings).getParent()).performClick();
        assertEquals(0, settings.prefs.getInt("lobby_skin_v2", 2));

        // The cache the app installed at its start shows its size; it is deleted and the row then shows an empty cache.
        click(settings, "通用");
        assertNotNull(find(settings, Formatter.formatFileSize(activity, HttpResponseCache.getInstalled().size())));
        click(settings, "清理临时缓存");
        assertNull(HttpResponseCache.getInstalled());
        assertNotNull(find(settings, Formatter.formatFileSize(activity, 0)));

        click(settings, "返回大厅");
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, LobbyTestSupport.othersRunFastRoom(LobbyTestSupport.server()));
        assertEquals(0, table.tablePlayController.skin);
    }

    @Test
    public void tableQuickSettingsMuteAndSkinReachTheTable() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        GameTableView table = LobbyTestSupport.joinRunFastRoom(activity, LobbyTestSupport.othersRunFastRoom(LobbyTestSupport.server()));
        // The room card the table draws at its top is its settings button.
        table.draw(new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF card = table.mapRectToScreen((RectF) table.buttonAreas.get("settings"));
        int[] at = new int[2];
        table.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + card.centerX(), at[1] + card.centerY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + card.centerX(), at[1] + card.centerY(), 0));
        LobbyTestSupport.await(() -> table.dealerState != null);
        QuickSettingsView quick = table.dealerState;
        SharedPreferences room = activity.getSharedPreferences("runfast_room_ui", 0);

        // The master row's icon mutes the table.
        ((VolumeSliderView) quick.items.get(0)).icon.performClick();
        assertTrue(room.getBoolean("masterMuted", false));
        assertFalse(table.animateOffset);

        click(quick, "牌桌");
        quick.pageHost.getChildAt(0).performClick();
        assertEquals(0, room.getInt("skin_v2", 2));
        assertTrue(TableSkinManager.INSTANCE.getSkinBitmap(table.getResources(), 0) == table.backgroundBitmap);

        // A tap at the card-size slider's start makes the cards smaller; 恢复默认 makes them 100% again.
        click(quick, "牌面");
        SeekBar bar = LobbyTestSupport.find(quick.pageHost, SeekBar.class);
        LobbyTestSupport.await(() -> bar.getWidth() > 0);
        LobbyTestSupport.tap(activity, bar, 1f, bar.getHeight() / 2f);
        assertEquals(0.85f, room.getFloat("cardScale", 0f), 0.001f);
        click(quick, "恢复默认");
        assertEquals(1f, room.getFloat("cardScale", 0f), 0f);
        assertNotNull(find(quick.pageHost, "100%"));

        click(quick, "继续游戏");
        assertNull(table.dealerState);
    }

    @Test
    public void checkDownloadAndInstallUpdate() throws Exception {
        // The app's own resource package (built by aapt2) stands for the new build: the installer
        // check reads its manifest.
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        LobbyTestSupport.server().offerRelease(999_999, "9.9.9", apk);
        MainActivity activity = LobbyTestSupport.startInLobby();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        focus(activity);
        // The check at the login offers the newer build by itself once the lobby has held the focus for 2 s.
        UpdateManager updates = activity.updateProvider.getValue();
        LobbyTestSupport.await(() -> updates.dialog != null && updates.dialog.isShowing());
        SettingsView settings = openSettings(activity);

        click(settings, "通用");
        click(settings, "检查更新");
        LobbyTestSupport.await(() -> updates.dialog != null && updates.dialog.isShowing());
        // The dialog's primary button (named cancelButton in LobbyDialogView) downloads, then installs. Over a slow
        // link its progress shows the download's speed.
        LobbyTestSupport.server().setDownloadPause(50);
        try {
            updates.dialogView.cancelButton.performClick();
            LobbyTestSupport.await(() -> updates.dialogView.hintView.getText().toString().matches("[0-9.]+ [KM]B/s · 支持断点续传"));
        } finally {
            LobbyTestSupport.server().setDownloadPause(0);
        }
        LobbyTestSupport.await(() -> updates.readyToInstall);
        assertArrayEquals(apk, Files.readAllBytes(updates.apkFile(updates.updateInfo).toPath()));

        updates.dialogView.cancelButton.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obnevio.chesslobby.online.updates", install.getData().getAuthority());
        // Later tests (the same stand-in) are offered no newer build.
        LobbyTestSupport.server().offerRelease(1, "1.0", new byte[] {1});
    }

    @Test
    public void checkWithoutNewerBuildSaysUpToDate() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        // The installed build is versionCode 1 (AndroidManifest.xml).
        LobbyTestSupport.server().offerRelease(1, "1.0", new byte[] {1});
        focus(activity);
        SettingsView settings = openSettings(activity);

        click(settings, "通用");
        click(settings, "检查更新");
        UpdateManager updates = activity.updateProvider.getValue();
        LobbyTestSupport.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(updates.dialog == null && updates.updateInfo == null);
    }

    @Test
    public void unreachableServerShowsTheBannerWhichRestartsTheApp() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        // At a joined Run Fast table the game is polled; the server then goes down.
        LobbyTestSupport.joinRunFastRoom(activity, LobbyTestSupport.othersRunFastRoom(server));
        View decor = activity.getWindow().getDecorView();
        server.setDown(true);
        try {
            LobbyTestSupport.await(() -> find(decor, "网络异常，点击重启APP重连") != null);
            click(decor, "网络异常，点击重启APP重连");
        } finally {
            server.setDown(false);
        }

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetworkRestartActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(android.os.Process.myPid(), restart.getIntExtra("sourcePid", -1));
        assertNotNull(LobbyTestSupport.findText(activity.getWindow().getDecorView(), "正在重启APP并重连…"));

        // The restart screen relaunches the app in a new task and ends its own.
        NetworkRestartActivity restarter = Robolectric.buildActivity(NetworkRestartActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent relaunch = shadowOf(restarter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                relaunch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(restarter.isFinishing());
        // Once the server answers the table's poll again, the banner state clears (no banner on the next resume).
        LobbyTestSupport.await(() -> !app.lobby.WeakContextHolder.shown);
    }

    @Test
    public void startDownloadsTheTableEffects() throws Exception {
        MainActivity activity = LobbyTestSupport.startInLobby();
        File cache = new File(activity.getNoBackupFilesDir(), "table-effects-v1");
        JSONArray files = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/card-foley/effects-manifest.json")),
                StandardCharsets.UTF_8)).getJSONArray("files");
        LobbyTestSupport.await(() -> {
            for (int i = 0; i < files.length(); i++) {
                if (!new File(cache, files.optJSONObject(i).optString("sha256") + ".sfx").isFile()) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < files.length(); i++) {
            JSONObject entry = files.getJSONObject(i);
            File effect = new File(cache, entry.getString("sha256") + ".sfx");
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/card-foley", entry.getString("file"))),
                    Files.readAllBytes(effect.toPath()));
        }
    }

    @Test
    public void crashReportWrittenThenSentAfterLogin() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        // The host's part, as in a new process: the runtime's default handler is in place before the app starts and
        // the app's handler hands each crash on to it (a device's ends the process; this one lets the JVM live on).
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        AppInitializer.crashHandler = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LobbyTestSupport.await(() -> activity.launched);
        // A thread dies of an uncaught exception; the app's crash handler, installed at its start, records it.
        CrashReporter reporter = AppInitializer.crashHandler;
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("牌桌崩溃");
        });
        crash.start();
        crash.join();
        assertEquals(1, reporter.listReportFiles().size());
        String id = new JSONObject(new String(Files.readAllBytes(reporter.listReportFiles().get(0).toPath()),
                StandardCharsets.UTF_8)).getJSONObject("report").getString("id");

        // The next login sends it to /me/client-errors; the accepted report leaves the disk. The agreement box
        // starts checked, so the user only taps 游客登录 (a tap on the box would clear it).
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        LobbyTestSupport.findText(login, "游客登录").performClick();
        LobbyTestSupport.await(() -> reporter.listReportFiles().isEmpty());
        JSONObject sent = server.clientErrors().stream().filter(r -> id.equals(r.optString("id"))).findFirst().get();
        assertEquals("java.lang.IllegalStateException", sent.getString("exception"));
        assertEquals("java", sent.getString("kind"));
    }

    @Test
    public void presenceReportedAfterLogin() throws Exception {
        GameServerStandIn server = LobbyTestSupport.server();
        MainActivity activity = LobbyTestSupport.startInLobby();
        LobbyTestSupport.await(() -> GameUtils.getDefaultState().isConfigured());
        String me = GameUtils.getDefaultState().currentAccountId;
        LobbyTestSupport.await(() -> server.presenceOf(me) != null);
        JSONObject presence = server.presenceOf(me);
        assertTrue(presence.getBoolean("foreground"));
        assertEquals(activity.getSharedPreferences("app_presence_v1", 0).getString("client", null),
                presence.getString("clientId"));
        // The system stops the app: the next report says it left the foreground.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        LobbyTestSupport.await(() -> !server.presenceOf(me).optBoolean("foreground", true));
    }

    /** A resumed activity on a device holds the window focus, which the update dialog asks for. */
    private static void focus(MainActivity activity) throws Exception {
        Object root = View.class.getMethod("getViewRootImpl").invoke(activity.getWindow().getDecorView());
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        LobbyTestSupport.await(activity::hasWindowFocus);
    }

    /** A finger put down at the first x of view's row y, moved through the others and lifted at the last. */
    static void drag(MainActivity activity, View view, float y, float... xs) {
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            float[] at = {xs[i], y};
            // Into window coordinates through each ancestor's transform (the settings card is scaled) and position.
            for (View v = view; v != decor; v = (View) v.getParent()) {
                v.getMatrix().mapPoints(at);
                at[0] += v.getLeft() - ((View) v.getParent()).getScrollX();
                at[1] += v.getTop() - ((View) v.getParent()).getScrollY();
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50L * i, action, at[0], at[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** 设置 at the header's right end (design x 1700-1880). */
    private static SettingsView openSettings(MainActivity activity) throws Exception {
        LobbyTestSupport.tapLobby(activity, 1790f, 60f);
        LobbyTestSupport.await(() -> activity.profileScreen != null && activity.profileScreen.settingsPanel != null);
        return activity.profileScreen.settingsPanel;
    }

    private static View findSkin(View root) {
        if (root instanceof TableSkinView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findSkin(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the first view showing a text that contains part (or the clickable view around it). */
    private static void click(View root, String part) {
        View view = find(root, part);
        assertNotNull(part, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
