package app.lobby;

import android.graphics.RectF;

/**
 * One floating label effect: which label it shows, where, and when it started (in seconds of
 * uptime); it lives 0.36 s.
 */
public final class HistoryEntry {
    public final Object label;
    public final RectF bounds;
    public final double startTime;

    public HistoryEntry(Object label, RectF bounds, double startTime) {
        this.label = label;
        this.bounds = bounds;
        this.startTime = startTime;
    }
}
