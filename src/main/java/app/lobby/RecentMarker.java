package app.lobby;

import android.graphics.RectF;

/**
 * A tap marker shown on the mahjong board: its name, the area it covers (a copy, so later changes
 * to the caller's rect leave it alone) and when it appeared, in seconds of uptime. GameBoardView2's
 * markerTracker keeps the three most recent.
 */
public final class RecentMarker {
    public final String name;
    public final RectF area;
    public final double time;

    public RecentMarker(String name, RectF area, double time) {
        this.name = name;
        this.area = new RectF(area);
        this.time = time;
    }
}
