/*
 * Resolves a font request to a Typeface through a font provider, keeping successful typefaces in a
 * 16-entry BoundedCache keyed by the caller's cacheKey. loadTypeface returns a TypefaceSpec that
 * holds either the typeface or an integer status code. The class also sets up a single-worker
 * executor, a lock object and a callback registry.
 */
package app.lobby;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final BoundedCache typefaceCache = new BoundedCache(16);
    public static final ArrayMapBase callbackRegistry;

    static {
        WorkerThreadFactory workerThreadFactory = new WorkerThreadFactory();
        // Core size 0, a maximum of 1 and allowCoreThreadTimeOut make the pool run tasks one at a
        // time. Its thread stops after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), workerThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        callbackRegistry = new ArrayMapBase();
    }

    public static TypefaceSpec loadTypeface(String cacheKey, Context context, FontRequest fontRequest, int style) {
        BoundedCache cache = typefaceCache;
        Typeface typeface = (Typeface) cache.get(cacheKey);
        // A cache hit returns at once without querying the provider.
        if (typeface != null) {
            return new TypefaceSpec(typeface);
        }
        try {
            FontInfoHolder queryResult = AppUtils.queryFontProvider(context, fontRequest);
            FontInfo[] fonts = (FontInfo[]) queryResult.value;
            int statusCode = queryResult.code;
            int fallbackCode = 1;
            int resultCode = -3;
            // Provider status 0 with no fonts gives 1, status 1 gives -2, and any other status
            // gives -3. When fonts exist, the first one with a non-zero code decides: codes [0, 2,
            // -5] give 2, while [0, -5, 2] give -3.
            if (statusCode == 0) {
                if (fonts != null && fonts.length != 0) {
                    resultCode = 0;
                    // The first font with a non-zero result decides the outcome.
                    for (FontInfo fontInfo : fonts) {
                        int fontResult = fontInfo.resultCode;
                        if (fontResult != 0) {
                            if (fontResult < 0) {
                                resultCode = -3;
                                break;
                            } else {
                                resultCode = fontResult;
                                break;
                            }
                        }
                    }
                } else {
                    resultCode = 1;
                }
            } else if (statusCode == 1) {
                resultCode = -2;
            }
            int result = resultCode;
            // The typeface is built only when every font code is 0. A null from createFromFiles
            // becomes -3 and nothing is cached.
            if (result == 0) {
                Typeface loadedTypeface = TypefaceCompat2.impl.createFromFiles(context, fonts, style);
                if (loadedTypeface != null) {
                    cache.put(cacheKey, loadedTypeface);
                    return new TypefaceSpec(loadedTypeface);
                }
                fallbackCode = -3;
                result = fallbackCode;
            }
            return new TypefaceSpec(result);
        } catch (PackageManager.NameNotFoundException e) {
            return new TypefaceSpec(-1);
        }
    }
}
