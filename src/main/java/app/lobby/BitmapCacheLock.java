package app.lobby;

import android.content.Context;
import android.graphics.RectF;
import java.time.LocalDate;
import java.util.function.Function;

/**
 * A lock that guards one shared, lazily made resource (and the bitmap caches callers synchronize
 * on it). SettlementResources.lock makes the settlement resources once per process; a lock given
 * a factory makes that factory's value once; RenderContext.sharedPool makes the gift sprite atlas.
 */
public final class BitmapCacheLock {
    public Function factory;
    public Object value;

    public BitmapCacheLock() {
    }

    public BitmapCacheLock(Function factory) {
        this.factory = factory;
    }

    /** The settlement resources, made on first use. */
    public SettlementResources create(Context context) {
        SettlementResources resources = SettlementResources.instance;
        if (resources != null) return resources;
        synchronized (this) {
            if (SettlementResources.instance == null) {
                SettlementResources.instance = new SettlementResources(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return SettlementResources.instance;
        }
    }

    /** Makes the settlement resources off the main thread, so the first settlement opens at once. */
    public void preload(Context context) {
        if (SettlementResources.instance != null) return;
        Thread thread = new Thread(() -> create(context), "settlement-preload");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * The shared value of this lock's factory, made once. Without a factory (RenderContext.sharedPool)
     * it is the gift sprite atlas, kept in RenderContext.sharedPlayer.
     */
    public synchronized <T> T getProfileInstaller(Context context) {
        if (this.factory == null) {
            if (RenderContext.sharedPlayer == null) RenderContext.sharedPlayer = SpriteAtlas.load(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            return (T) RenderContext.sharedPlayer;
        }
        if (this.value == null && this.factory != null) this.value = this.factory.apply(context);
        return (T) this.value;
    }

    /** A card of the given design size centred in the host, scaled down to fit with a 24 px margin. */
    public static RectF cardRectFor(GameDialogs host, float width, float height) {
        float availableWidth = Math.max(1.0f, host.getWidth() - 48.0f);
        float availableHeight = Math.max(1.0f, host.getHeight() - 48.0f);
        float scale = Math.min(1.0f, Math.min(availableWidth / width, availableHeight / height));
        float w = width * scale;
        float h = height * scale;
        float left = (host.getWidth() - w) / 2.0f;
        float top = (host.getHeight() - h) / 2.0f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * The dates a battle-record period covers, inclusive: 0 the last 7 days, 1 today, 2 the last
     * 30 days.
     */
    public static kotlin.Pair recordDateRange(int period) {
        LocalDate today = LocalDate.now();
        int days = period == 1 ? 0 : period == 2 ? 29 : 6;
        return new kotlin.Pair(today.minusDays(days), today);
    }
}
