package app.lobby;

import com.obnevio.chesslobby.MainActivity;

/**
 * The main-thread end of a floating game entry's poll (kind 9). It acts only while the entry is
 * still the activity's floating panel. When the read found no room to go back to (none, or one
 * that is closed or finished) the entry goes away; otherwise, and after a failed read, the poll
 * runs again in 5 seconds.
 */
public final class MultiCallback implements Transformer2 {
    public final MainActivity activity;
    public final MatchBoardView panel;
    public final Splitter holder;
    public final Runnable poller;
    public final int kind;

    public MultiCallback(MainActivity activity, MatchBoardView panel, Splitter holder, Runnable poller, int kind) {
        this.activity = activity;
        this.panel = panel;
        this.holder = holder;
        this.poller = poller;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object error) {
        if (this.activity.floatingPanel != this.panel) {
            return UnitObject.INSTANCE;
        }
        ValuePair read = (ValuePair) this.holder.pattern;
        ClubLocalRoom room = read != null ? (ClubLocalRoom) read.first : null;
        if (error == null && (room == null || "closed".equals(room.status) || "finished".equals(room.status))) {
            this.activity.dismissFloatingPanel();
            return UnitObject.INSTANCE;
        }
        this.panel.postDelayed(this.poller, 5000L);
        return UnitObject.INSTANCE;
    }
}
