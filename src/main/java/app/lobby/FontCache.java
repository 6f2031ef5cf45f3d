/*
 * Loads a Typeface from an asset font path, with an in-memory cache per path and a disk copy in
 * the code cache directory. On a miss, the asset is copied to a temp file, stamped with the APK's
 * modification time and renamed into place. Later calls reuse that copy while its time and size
 * still match. loadTypeface is synchronized, and any Throwable is rethrown unchecked.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;

public final class FontCache {
    public static final FontCache instance = new FontCache();
    /**
     * Keyed by asset path only and never pruned. A later call for the same path with another
     * ttcIndex returns the first Typeface.
     */
    public static final LinkedHashMap cache = new LinkedHashMap();

    public final synchronized Typeface loadTypeface(int ttcIndex, Context context, String fontFillMode) {
        try {
            LinkedHashMap linkedHashMap = FontCache.cache;
            Typeface cached = (Typeface) linkedHashMap.get(fontFillMode);
            if (cached != null) {
                return cached;
            }
            File apkFile = new File(context.getApplicationInfo().sourceDir);
            long apkModified = apkFile.lastModified();
            File codeCacheDir = context.getCodeCacheDir();
            // The cache file name is the prefix plus the text after the last '/', or the whole
            // path when there is no '/'.
            File cachedFile = new File(codeCacheDir, "club-lobby-".concat(TextHelpers.substringAfterLast(fontFillMode, '/', fontFillMode)));
            InputStream inputStream = context.getAssets().open(fontFillMode);
            try {
                // Copy the asset again only when the cached file is missing or out of date
                if (!(cachedFile.isFile() && cachedFile.lastModified() == apkModified && cachedFile.length() == inputStream.available())) {
                    File tempFile = File.createTempFile("club-font-", ".tmp", context.getCodeCacheDir());
                    try {
                        Checks.requireNotNull(tempFile);
                        FileOutputStream output = new FileOutputStream(tempFile);
                        try {
                            Checks.requireNotNull(inputStream);
                            LobbyUtils.copyStream(inputStream, output, 8192);
                        } catch (Throwable th) {
                            Checks.closeWithSuppressed(output, th);
                            throw th;
                        }
                        Checks.closeWithSuppressed(output, null);
                        // The reuse check compares against this APK time stamp next time, so an
                        // APK with a new time forces a fresh copy.
                        tempFile.setLastModified(apkModified);
                        // Renaming keeps a partly written font from ever sitting under the cached
                        // name. The finally delete removes the temp file only if the rename left
                        // it behind.
                        if (!tempFile.renameTo(cachedFile)) {
                            throw new IllegalStateException("\u65e0\u6cd5\u7f13\u5b58\u4eb2\u53cb\u5708\u5b57\u4f53");
                        }
                    } finally {
                        tempFile.delete();
                    }
                }
            } catch (Throwable th) {
                Checks.closeWithSuppressed(inputStream, th);
                throw th;
            }
            Checks.closeWithSuppressed(inputStream, null);
            Typeface typeface = new Typeface.Builder(cachedFile).setTtcIndex(ttcIndex).build();
            linkedHashMap.put(fontFillMode, typeface);
            Checks.checkNotNullExpression(typeface, "also(...)");
            return typeface;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
