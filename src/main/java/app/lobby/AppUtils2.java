package app.lobby;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Small app-wide helpers: the cached trace check (LobbyUi), temp files for fonts, and the check
 * that a result still belongs to the session that asked for it.
 */
public final class AppUtils2 {
    /** Trace.isTagEnabled, looked up once when Trace.isEnabled is missing. */
    public static volatile Method cachedMethod;
    /** Trace.TRACE_TAG_APP, read with cachedMethod. */
    public static volatile long sequence;

    private AppUtils2() {
    }

    /** An empty file in the cache folder for a font being copied, or null when none can be made. */
    public static File createTempFontFile(Context context) {
        try {
            return File.createTempFile(".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-", null,
                    context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True while the manager is still in the session epoch the request started in, for the same
     * signed-in account.
     */
    public static boolean isSameSession(long epoch, ClubRoomManager manager, String accountId, String requestId) {
        return manager.sessionEpoch == epoch && GameUtils.valuesEqual(manager.currentAccountId, accountId);
    }
}
