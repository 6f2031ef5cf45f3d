package com.obnevio.chesslobby;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import android.app.AlertDialog;
import android.widget.EditText;

import android.os.SystemClock;
import android.view.MotionEvent;
import app.lobby.GameTableView;
import app.lobby.GameType;
import app.lobby.LobbyTab2;
import app.lobby.LobbyView2;
import app.lobby.LoginView;
import standin.BlockStoreStandIn;
import standin.DeviceKeyStoreStandIn;
import standin.GameServerStandIn;

/** Starts the server stand-in once per test class and points the app at it through the "lobby.server" setting. */
public final class LobbyTestSupport {
    private static GameServerStandIn server;
    private static org.robolectric.android.controller.ActivityController<MainActivity> started;
    private static android.app.Application device;

    private LobbyTestSupport() {
    }

    public static synchronized GameServerStandIn server() throws Exception {
        DeviceKeyStoreStandIn.install();
        playServices();
        if (server == null) {
            server = GameServerStandIn.start();
            // The effects that the bundled manifest lists, so that the start-up download finds them.
            for (String name : new String[] {"airplane.wav", "four_joker.wav", "catch_pig.wav"}) {
                server.offerEffect(Files.readAllBytes(Paths.get("src/main/assets/card-foley", name)));
            }
        }
        System.setProperty("lobby.server", server.url());
        // The lobby animates for as long as it is shown: frames run only as await advances the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        return server;
    }

    /** Each test's device has Play services, whose Block Store (the stand-in, empty on a new device) the app binds. */
    private static void playServices() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (device == app) return;
        device = app;
        BlockStoreStandIn.STORED.clear();
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionCode = 17895000;
        gms.applicationInfo = new android.content.pm.ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new android.content.Intent(BlockStoreStandIn.ACTION).setPackage(gms.packageName),
                new android.content.ComponentName(gms.packageName, "BlockstoreService"), BlockStoreStandIn.BROKER);
    }

    /** Starts the app against the stand-in, logs in as a guest on the login screen and waits for the lobby. */
    public static MainActivity startInLobby() throws Exception {
        server();
        // A new process: the clock starts again, so the reachability time of an earlier test's calls goes with it.
        app.lobby.ClubServer.lastReachableAt = 0L;
        started = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = started.get();
        await(() -> activity.launched);
        LoginView login = (LoginView) activity.lobbyLoginScreen;
        findText(login, "游客登录").performClick();
        await(() -> activity.lobbyLoginScreen == null);
        return activity;
    }

    /**
     * Ends the app that startInLobby started, as a test's last step: its tables leave the window, so their room
     * sessions stop and no answer of theirs reaches the next test.
     */
    public static void closeApp() {
        if (started != null) started.pause().stop().destroy();
        started = null;
        // An answer already in flight to a stopped table session lands here, not in the next test's set-up.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try { Thread.sleep(25); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    /** Runs the main looper until the condition holds; the app's network calls run on their own threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // One more frame, so that a view that just appeared is laid out (and built in onSizeChanged) before it is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The first view under root that shows the text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- a second player, who talks to the stand-in directly ----

    static String guestToken(GameServerStandIn server) throws Exception {
        JSONObject body = new JSONObject().put("installationId", UUID.randomUUID().toString())
                .put("secret", UUID.randomUUID().toString());
        return call(server, null, "/api/account/guest", body).getString("token");
    }
    /** A second guest opens a Run Fast room (5毛, three decks); its six-digit code. */
    static String othersRunFastRoom(GameServerStandIn server) throws Exception {
        return call(server, guestToken(server), "/club/online/runFast/rooms", new JSONObject().put("level", "5毛").put("deckCount", 3))
                .getString("id");
    }

    /** The same room opened by the guest holding token, who can then act for its seat. */
    static String othersRunFastRoom(GameServerStandIn server, String token) throws Exception {
        return call(server, token, "/club/online/runFast/rooms", new JSONObject().put("level", "5毛").put("deckCount", 3))
                .getString("id");
    }

    /** Joins room code through the lobby's room-number dialog (跑得快 selected, the 房间 tab tapped again) and waits for its table. */
    static GameTableView joinRunFastRoom(MainActivity activity, String code) throws Exception {
        AlertDialog dialog = openRoomNumberDialog(activity, GameType.RUN_FAST);
        find(dialog.getWindow().getDecorView(), EditText.class).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> activity.gameTableView != null && activity.gameTableView.getWidth() > 0);
        return activity.gameTableView;
    }

    /** Selects the game in the lobby's game menu, then taps the 房间 tab until it asks for a room number. */
    static AlertDialog openRoomNumberDialog(MainActivity activity, GameType game) throws Exception {
        LobbyView2 lobby = activity.lobbyView;
        if (lobby.getGame() != game) {
            tapGame(activity, game);
        }
        if (lobby.getPage() != LobbyTab2.ROOMS) {
            tapLobby(activity, 576f, 855f); // 房间: the room list
        }
        tapLobby(activity, 576f, 855f); // 房间 again: the room number
        await(() -> activity.joinDialog != null && ((AlertDialog) activity.joinDialog).isShowing());
        return (AlertDialog) activity.joinDialog;
    }

    /** Taps a game in the lobby's menu (drawn 新化炸弹, 跑得快, 放炮罚, 红中麻将 from design y 200, 145 apart). */
    static void tapGame(MainActivity activity, GameType game) throws InterruptedException {
        int index = java.util.Arrays.asList(GameType.BOMB, GameType.RUN_FAST, GameType.WORD_CARDS, GameType.MAHJONG).indexOf(game);
        tapLobby(activity, 210f, 265f + index * 145f);
    }

    /** A finger's tap, through the window, where the lobby draws design point (x, y) (1920 x 900 design units). */
    static void tapLobby(MainActivity activity, float x, float y) throws InterruptedException {
        LobbyView2 lobby = activity.lobbyView;
        tap(activity, lobby, lobby.boardRect.left + x * lobby.density, lobby.boardRect.top + y * lobby.density);
    }

    /** A finger's tap, dispatched to the window's decor view, at point (x, y) of view. */
    static void tap(MainActivity activity, View view, float x, float y) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static JSONObject call(GameServerStandIn server, String token, String path, JSONObject body) throws Exception {
        HttpsURLConnection http = (HttpsURLConnection) new URL(server.url() + path).openConnection();
        http.setRequestMethod(body == null ? "GET" : "POST");
        http.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = http.getResponseCode();
        try (InputStream in = status < 400 ? http.getInputStream() : http.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            JSONObject reply = new JSONObject(bytes.toString(StandardCharsets.UTF_8));
            if (status != 200) {
                throw new AssertionError(path + " " + status + " " + reply);
            }
            return reply;
        }
    }
    /** The ready flag of the account's seat, -1 when it holds no seat. */
    static int readyOf(JSONObject room, String accountId) {
        JSONArray players = room.optJSONArray("players");
        for (int i = 0; players != null && i < players.length(); i++) {
            JSONObject player = players.optJSONObject(i);
            if (String.valueOf(player.optInt("accountId")).equals(accountId)) {
                return player.optInt("ready");
            }
        }
        return -1;
    }
}
