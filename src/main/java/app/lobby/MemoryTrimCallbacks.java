/*
 * Frees bitmap memory when the system reports memory pressure. Both handlers evict the table skin
 * bitmap cache and clear the card renderer's caches. Configuration changes are ignored.
 */
package app.lobby;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    @Override
    public final void onConfigurationChanged(Configuration config) {
        GameUtils.checkParameterNotNull(config, "config");
    }

    @Override
    public final void onLowMemory() {
        // The eviction holds the TableSkinManager instance lock, so it cannot interleave with
        // other code synchronized on that object.
        synchronized (TableSkinManager.INSTANCE) {
            TableSkinManager.bitmapCache.evictAll();
        }
        CardRenderer.loader.clearCaches();
    }

    @Override
    public final void onTrimMemory(int trimLevel) {
        // Level 10 is TRIM_MEMORY_RUNNING_LOW. Every higher level also clears the caches, while
        // level 5 (running moderate) does nothing.
        if (trimLevel >= 10) {
            synchronized (TableSkinManager.INSTANCE) {
                TableSkinManager.bitmapCache.evictAll();
            }
            CardRenderer.loader.clearCaches();
        }
    }
}
