package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The room panel beside a table (rules, members, dissolve). TaskRunner2 kind polls it every 200 ms
 * and rebuilds it when the "return to lobby" state changes or a dissolve page is closed.
 */
public class RoomPanelView extends FrameLayout {
    public final ClubLocalRoom room;
    public boolean returnsToLobbyCached;
    public String currentPage;

    public RoomPanelView(Context context, ClubLocalRoom room) {
        super(context);
        this.room = room;
        this.returnsToLobbyCached = returnsToLobby(this);
    }

    /** An online room returns to the lobby when left; a club room returns to the club. */
    public static boolean returnsToLobby(RoomPanelView view) {
        return view.room == null || "online".equals(view.room.scope);
    }

    public void rebuildContent() {
        removeAllViews();
        invalidate();
    }
}
