/*
 * Static and instance helpers for the lobby app. They cover the server address setup, binding to
 * services, a cached serif typeface, a network-error banner, tables filled with robot players, and
 * formatting of crash thread dumps. init sets serverUrl and clubUrl once, guarded by the
 * initialized flag. It takes them from validateServerUrl, which reads serverAddress, so the
 * lobby.server system property decides the origin. The banner, makeToast, postTick and
 * flushPending share state kept in WeakContextHolder: its handler, its shown flag, lastShownTime
 * and a per-view map. init and loadSerifTypeface catch every Throwable and rethrow it unchanged
 * through sneakyThrow, so checked exceptions escape without being declared.
 */
package app.lobby;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import app.lobby.mr;
import app.lobby.sn;

public class AppHelper implements SelectionListener2, Session {
    public static volatile AppHelper instance;
    public static volatile Bitmap[][] tiles;
    /**
     * Set true by init only after serverUrl and clubUrl are stored, so later init calls do
     * nothing.
     */
    public static volatile boolean initialized;
    /**
     * Set by init to the validated https origin with trailing slashes removed.
     */
    public static volatile String serverUrl;
    /**
     * The same origin with "/club" appended, stored alongside serverUrl.
     */
    public static volatile String clubUrl;
    /**
     * Filled by loadSerifTypeface on its first success and returned directly by later calls.
     */
    public static Typeface cachedTypeface;

    /**
     * Synchronized, so two concurrent first calls on this instance cannot both pass the
     * initialized check. A null context throws NullPointerException("context").
     */
    public synchronized void init(Context context) {
        try {
            if (context != null) {
                if (!initialized) {
                    if (StringUtils.isBlank("https://api.game.example")) {
                        throw new IllegalStateException("\u6b63\u5f0f\u7248\u672c\u672a\u914d\u7f6e\u670d\u52a1\u5668\uff0c\u5df2\u7981\u6b62\u672c\u5730\u724c\u5c40");
                    }
                    if (!StringUtils.isBlank("https://api.game.example")) {
                        String url = validateServerUrl();
                        if (url == null || !GameUtils.valuesEqual(new URI(url).getScheme(), "https")) {
                            throw new IllegalArgumentException("\u8054\u673a\u670d\u52a1\u5fc5\u987b\u4f7f\u7528 HTTPS");
                        }
                        AppHelper.serverUrl = url;
                        AppHelper.clubUrl = url + "/club";
                    }
                    initialized = true;
                }
            } else {
                throw new NullPointerException("context");
            }
        } catch (Throwable th) {
            // Any failure, including a checked URISyntaxException from new URI, is rethrown as it
            // is.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the configured address without trailing slashes, or null if any requirement fails.
     * The scheme must be http or https and the host non-blank. There must be no user info, query
     * or fragment, the path must be empty or "/", and any explicit port must be a real port. Each
     * failed requirement throws IllegalArgumentException, which is caught below.
     */
    public static String validateServerUrl() {
        Object result;
        try {
            URI uri = new URI(serverAddress("https://api.game.example"));
            if (!SetOps.setOf(new String[]{"http", "https"}).contains(uri.getScheme())) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String host = uri.getHost();
            if (host == null || StringUtils.isBlank(host)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            if (uri.getRawUserInfo() != null || uri.getRawQuery() != null || uri.getRawFragment() != null) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            String rawPath = uri.getRawPath();
            if (rawPath != null && rawPath.length() != 0 && !GameUtils.valuesEqual(uri.getRawPath(), "/")) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // A port of -1 means none was given; any other port must lie in 1..65535.
            if (uri.getPort() != -1 && (1 > uri.getPort() || uri.getPort() >= 65536)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            result = StringUtils.trimEnd(serverAddress("https://api.game.example"), '/');
        } catch (Throwable th) {
            // Any thrown error is turned into a value by toFailure; when that value is an mr the
            // method returns null instead of an address.
            result = CommonUtils2.toFailure(th);
        }
        return (String) (result instanceof mr ? null : result);
    }

    /**
     * The one setting for the server's address: the system property "lobby.server" (an origin such as
     * https://localhost:8443) takes the place of the scheme, host and port of a fixed address, so that the app
     * talks to the server stand-in on this machine; unset, the fixed address stays.
     */
    public static String serverAddress(String fixed) {
        String server = System.getProperty("lobby.server");
        if (server == null || StringUtils.isBlank(server)) {
            return fixed;
        }
        URI uri = URI.create(fixed);
        String rest = fixed.substring((uri.getScheme() + "://" + uri.getRawAuthority()).length());
        return StringUtils.trimEnd(server, '/') + rest;
    }

    public static AppHelper lastInstance;

    @Override // app.lobby.SelectionListener2
    public void onSelectionChanged(MenuBuilder menu, boolean z) {
    }

    @Override // app.lobby.SelectionListener2
    public boolean isSelected(MenuBuilder menu) {
        return false;
    }

    @Override // app.lobby.Session
    public void onMessage(int i, Serializable serializable) {
    }

    public static final AppHelper sharedHelper = new AppHelper();
    public static final AppHelper pooledHelper = new AppHelper();
    public static final AppHelper spareHelper = new AppHelper();
    public static final AppHelper extraHelper = new AppHelper();
    public static final Object lock = new Object();

    /**
     * Reads the signatures with GET_SIGNATURES; an unknown package name throws
     * NameNotFoundException to the caller.
     */
    public Signature[] getSignatures(PackageManager packageManager, String str) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(str, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Returns false without binding when the target component's package is in the stopped state.
     * When that package cannot be found the check is skipped and binding is still tried. An intent
     * with no explicit component skips the check entirely.
     */
    public boolean bindServiceSafely(Context context, String str, Intent intent, BoundServiceConnection serviceConnection, Executor executor) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String str2 = componentName.getPackageName();
            "com.google.android.gms".equals(str2);
            try {
                ApplicationInfo applicationInfo = DatabaseHolder.getDatabase(context).context.getPackageManager().getApplicationInfo(str2, 0);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) == 0) ;
                else {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Executor executor2 = executor;
        boolean bound = false;
        // On Android 10 and later with an executor, binding goes through the executor-based call;
        // otherwise plain bindService with fixed flags is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor2 != null) {
            bound = CompatUtils.bindServiceExecutor(context, intent, executor2, serviceConnection);
        } else {
            bound = context.bindService(intent, serviceConnection, 4225);
        }
        return bound;
    }

    /**
     * Synchronized on this instance. Returns the cached typeface if there is one. Otherwise it
     * makes sure the bundled collection is copied into the code cache directory, then builds the
     * typeface from that file. A null context throws NullPointerException("context").
     */
    public synchronized Typeface loadSerifTypeface(Context context) {
        try {
            if (context != null) {
                Typeface typeface = AppHelper.cachedTypeface;
                if (typeface != null) {
                    return typeface;
                }
                File codeCacheDir = context.getCodeCacheDir();
                File file = new File(codeCacheDir, "records-serif-v1.ttc");
                InputStream inputStreamOpen = context.getAssets().open("records/RecordsSerif.ttc");
                try {
                    // Copy the bundled font into the cache only when the cached copy is missing or differs in size
                    if (!file.isFile() || file.length() != inputStreamOpen.available()) {
                        // The copy is written to a temp file and then renamed, so an interrupted
                        // copy leaves the temp file rather than a truncated cache file. A failed
                        // rename throws IllegalStateException.
                        File fileCreateTempFile = File.createTempFile("records-serif-", ".tmp", context.getCodeCacheDir());
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(fileCreateTempFile);
                            try {
                                GameUtils.requireNotNull(inputStreamOpen);
                                LobbyUtils.copyStream(inputStreamOpen, fileOutputStream, 8192);
                            } catch (Throwable th) {
                                GameUtils.closeWithSuppressed(fileOutputStream, th);
                                throw th;
                            }
                            GameUtils.closeWithSuppressed(fileOutputStream, null);
                            if (!fileCreateTempFile.renameTo(file)) {
                                throw new IllegalStateException("\u65e0\u6cd5\u7f13\u5b58\u6218\u7ee9\u5b57\u4f53");
                            }
                        } finally {
                            // After a successful rename the temp path no longer exists, so this
                            // delete only clears leftovers from a failed copy or rename.
                            fileCreateTempFile.delete();
                        }
                    }
                } catch (Throwable th2) {
                    GameUtils.closeWithSuppressed(inputStreamOpen, th2);
                    throw th2;
                }
                GameUtils.closeWithSuppressed(inputStreamOpen, null);
                // Selects the face at index 2 of the font collection file.
                Typeface typefaceBuild = new Typeface.Builder(file).setTtcIndex(2).build();
                AppHelper.cachedTypeface = typefaceBuild;
                return typefaceBuild;
            }
            throw new NullPointerException("context");
        } catch (Throwable th3) {
            throw sneakyThrow(th3);
        }
    }

    /**
     * Posts a StaleEntrySweeper carrying j to the shared WeakContextHolder handler; it runs later,
     * not inline.
     */
    public static void postTick(long j) {
        WeakContextHolder.mainHandler.post(new StaleEntrySweeper(j));
    }

    /**
     * Trims the text, turning null into an empty string, and wraps it with the context and i in a
     * new WeakContextHolder. The holder is returned; nothing is shown here.
     */
    public static WeakContextHolder makeToast(Context context, CharSequence charSequence, int i) {
        if (context != null) {
            long lastShownTime = WeakContextHolder.lastShownTime;
            String text = charSequence != null ? StringUtils.trim(charSequence.toString()).toString() : "";
            return new WeakContextHolder(i, context, text);
        }
        throw new NullPointerException("context");
    }

    /**
     * Builds i robot players for table str, asking RobotProfiles for consecutive indices starting
     * at i2. For i=3 and i2=1 it requests indices 1, 2 and 3. Each LobbyPlayer gets the robot's
     * resolved identity key and nickname.
     */
    public static ArrayList buildPlayerList(GameType gameType, String str, int i, int i2) {
        ArrayList arrayList = new ArrayList(i);
        for (int i3 = 0; i3 < i; i3++) {
            RobotIdentity robotIdentity = RobotProfiles.getRobotPlayer(gameType, str, i2 + i3);
            arrayList.add(new LobbyPlayer(robotIdentity.resolveIdentityKey(), 12, robotIdentity.nickname, null));
        }
        return arrayList;
    }

    public static void showNetworkErrorDialog(Activity activity) {
        // The banner is attached to the decor view, so activities that are finishing or destroyed,
        // and decor views that are not attached ViewGroups, are skipped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        ViewGroup viewGroup;
        if (decorView instanceof ViewGroup) {
            viewGroup = (ViewGroup) decorView;
        } else {
            viewGroup = null;
        }
        if (viewGroup == null || !viewGroup.isAttachedToWindow()) {
            return;
        }
        // lastShownTime records only the moment the shown flag first turns on; calls while already
        // shown keep that time.
        if (!WeakContextHolder.shown) {
            WeakContextHolder.lastShownTime = SystemClock.elapsedRealtime();
        }
        WeakContextHolder.shown = true;
        WeakHashMap weakHashMap = WeakContextHolder.viewsByKey;
        // Only one banner per decor view; a repeat call for the same view returns here.
        if (weakHashMap.containsKey(viewGroup)) {
            return;
        }
        NetworkErrorBanner banner = new NetworkErrorBanner(viewGroup, "\u7f51\u7edc\u5f02\u5e38\uff0c\u70b9\u51fb\u91cd\u542fAPP\u91cd\u8fde", true);
        weakHashMap.put(viewGroup, banner);
        banner.show(1);
    }

    public static void flushPending() {
        // Posts a DelayedActionRunnable with argument 0 to the shared handler.
        WeakContextHolder.mainHandler.post(new DelayedActionRunnable(0));
    }

    /**
     * Bit 32 of i3 replaces roomLevel with HALF_YUAN and bit 64 replaces bombVariant with
     * THREE_DECKS, whatever was passed. i3 = 96 overrides both, and i3 = 0 keeps both.
     */
    public static LobbyRoom createTable(GameType gameType, String str, int i, int i2, RoomStatus roomStatus, RoomLevel roomLevel, BombVariant bombVariant, int i3) {
        if ((i3 & 32) != 0) {
            roomLevel = RoomLevel.HALF_YUAN;
        }
        if ((i3 & 64) != 0) {
            bombVariant = BombVariant.THREE_DECKS;
        }
        // Robot numbering starts at 1 for a WAITING room and at 0 otherwise. The room gets i
        // players, and i2 goes to LobbyRoom unchanged.
        return new LobbyRoom(str, buildPlayerList(gameType, str, i, roomStatus == RoomStatus.WAITING ? 1 : 0), i2, roomStatus, roomLevel, bombVariant);
    }

    /**
     * Parses the dump into entries and into count, which holds the crashed thread's id. It then
     * writes each entry in comparator order, headed "crashed thread" or "thread". Parse errors are
     * swallowed, so anything collected before a failure is still printed.
     */
    public static String formatThreadDump(byte[] bArr) {
        final StringBuilder sb = new StringBuilder();
        final ArrayList arr = new ArrayList();
        final LongValue count = new LongValue();
        try {
            new ColoredPath(bArr).parse(new RequestCallback(count, arr, 0));
        } catch (Throwable th) {
            CommonUtils2.toFailure(th);
        }
        for (sn element : (List<sn>) Lists.sortedWith(arr, new KeyComparator(1, count))) {
            // The length is checked only before each entry, so the last entry can push past 9000
            // characters; limitLength below caps the result at 10000.
            if (sb.length() < 9000) {
                long threadId = ((Number) element.a).longValue();
                // The entry whose first field, read as a thread id, equals count.value is marked
                // as the crashed one.
                sb.append(threadId == count.value ? "crashed thread\n" : "thread\n");
                try {
                    new ColoredPath((byte[]) element.b).parse(new EventHandler(0, sb));
                } catch (Throwable th2) {
                    CommonUtils2.toFailure(th2);
                }
            }
        }
        String string = sb.toString();
        return StringUtils.limitLength(10000, string);
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it reaches an Activity or a
     * non-wrapper. It also stops at a wrapper whose base is itself, which would otherwise loop
     * forever. Returns the Activity, or null.
     */
    public static final Activity findActivity(Context context) {
        Activity activity;
        Handler mainHandler = WeakContextHolder.mainHandler;
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            Context baseContext = ((ContextWrapper) context).getBaseContext();
            if (baseContext == context) {
                break;
            }
            context = baseContext;
        }
        activity = context instanceof Activity ? (Activity) context : null;
        return activity;
    }

    /**
     * Caps the UTF-8 encoding at 9000 bytes. A string that encodes to 9500 bytes is rebuilt from
     * its first 9000 bytes; shorter ones are returned unchanged.
     */
    public static final String truncateUtf8(String str) {
        Charset charset = kotlin.text.Charsets.UTF_8;
        byte[] bytes = str.getBytes(charset);
        if (bytes.length > 9000) {
            bytes = Arrays.copyOf(bytes, 9000);
            return new String(bytes, charset);
        }
        return str;
    }

    /**
     * Swallows the listed exceptions that unbindService can throw, such as the one for a
     * connection that is not bound, so unbinding twice does not throw.
     */
    public void unbindSafely(Context context, BoundServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
