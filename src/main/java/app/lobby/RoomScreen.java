package app.lobby;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The screen of one room's table as the lobby shows it: whether seats may change, whether the
 * player only watches, and whether cards have been dealt.
 */
public class RoomScreen extends FrameLayout {
    public final String roomId;
    public boolean allowSeatChange;
    public boolean isObserver;
    public boolean hasCards;
    public boolean resumed;

    public RoomScreen(Context context, String roomId) {
        super(context);
        this.roomId = roomId;
    }

    public void onResume() {
        this.resumed = true;
        invalidate();
    }

    public void onPause() {
        this.resumed = false;
    }
}
