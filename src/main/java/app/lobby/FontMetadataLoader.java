package app.lobby;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads the emoji metadata from the downloadable emoji font. The fetch and parse run on the
 * executor as TaskDispatcher kind 23, which reports to the callback registered here.
 */
public final class FontMetadataLoader {
    /** Told once, with the metadata or with the failure. */
    public interface Callback {
        void onMetadataLoaded(EffectsHelper metadata);

        void onMetadataFailed(Throwable failure);
    }

    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public Callback callback;
    public ThreadPoolExecutor executor;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.request = request;
    }

    public void load(Callback callback) {
        synchronized (this.lock) {
            this.callback = callback;
            // An executor set by the caller beforehand is used; otherwise one short-lived thread.
            if (this.executor == null) {
                this.executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
                this.executor.allowCoreThreadTimeOut(true);
            }
            this.executor.execute(new TaskDispatcher(23, this));
        }
    }

    /** The first font the provider lists; a provider that is not trusted or lists none is a failure. */
    public FontInfo fetchFont() throws PackageManager.NameNotFoundException {
        FontInfoHolder result = AppUtils.queryFontProvider(this.context, this.request);
        if (result.code != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.code + ")");
        }
        if (result.value == null || result.value.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return result.value[0];
    }

    /** After the outcome is reported nothing more is told, and the executor is let go. */
    public void cleanUp() {
        synchronized (this.lock) {
            this.callback = null;
            this.executor = null;
        }
    }
}
