/*
 * Runnable that clears the holder's shown flag and removes every network-error banner not yet
 * marked removed. It does nothing if a banner was shown after the sweep's cutoff time.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Collection;

public final class StaleEntrySweeper implements Runnable {
    public final long cutoff;

    public StaleEntrySweeper(long cutoff) {
        this.cutoff = cutoff;
    }

    // Removes every banner not yet removed, unless a newer show happened after this sweep was scheduled.
    @Override
    public void run() {
        // A cutoff equal to lastShownTime still sweeps; only a strictly later show cancels it.
        if (cutoff < WeakContextHolder.lastShownTime) return;
        WeakContextHolder.shown = false;
        Collection values = WeakContextHolder.viewsByKey.values();
        GameUtils.checkNotNullExpression(values, "<get-values>(...)");
        Iterable snapshot = Lists.toList(values);
        Collection kept = new ArrayList();
        // The banners to remove are collected first, so the removal loop does not walk the map's
        // live values view.
        for (Object element : snapshot) {
            if (!((NetworkErrorBanner) element).removed) kept.add(element);
        }
        for (Object banner : (Iterable) kept) {
            ((NetworkErrorBanner) banner).remove();
        }
    }
}
