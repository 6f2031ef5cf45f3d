package app.lobby;

import android.graphics.Bitmap;
import java.util.LinkedHashMap;

/**
 * Small steps of the club lobby, chosen by kind.
 * 1 (done, resultRef): a rule change finished; the error text (null on success) goes to done.
 * 3 (host, management): the club centre saved a change; the lobby refreshes. It also keeps the
 *   members' avatars for the centre (getAvatar).
 * 4 (roomsRef, host): on the lobby worker, reads the club rooms a quick join can pick from.
 * The gift overlay uses one as its point provider: the argument (a seat) maps to itself.
 */
public final class ActionDispatcher2 implements Transformer2 {
    public final Object first;
    public final Object second;
    public final int kind;
    public final LinkedHashMap avatars = new LinkedHashMap();

    public ActionDispatcher2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    public Bitmap getAvatar(String memberId) {
        return (Bitmap) this.avatars.get(memberId);
    }

    public void putAvatar(String memberId, Bitmap bitmap) {
        this.avatars.put(memberId, bitmap);
    }

    @Override
    public Object transform(Object value) {
        switch (this.kind) {
            case 1:
                return ((Transformer2) this.first).transform(value);
            case 3: {
                GameDialogs host = (GameDialogs) this.first;
                if (host.isAttachedToWindow()) host.refreshState();
                return UnitObject.INSTANCE;
            }
            case 4: {
                GameDialogs host = (GameDialogs) this.second;
                ((Splitter) this.first).value = host.quickJoinRooms();
                return UnitObject.INSTANCE;
            }
            default:
                return value;
        }
    }
}
