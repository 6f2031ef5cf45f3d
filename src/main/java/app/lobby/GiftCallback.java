package app.lobby;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The Run Fast table's social callbacks, chosen by kind.
 * 0 (text, seconds): the quick-chat board spoke a phrase or emote; it goes to the room as chat.
 * 1 (player, gift): a gift was sent to a view seat; it goes to the room as "gift:SEAT:word".
 * 2 (player, layout): places the gift card around that view seat's avatar.
 * Only an online session has a room to send to; offline tables show the bubble and the gift
 * locally and send nothing.
 */
public final class GiftCallback implements LayoutAction {
    public final GameTableView view;
    public final int kind;

    public GiftCallback(GameTableView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object combine(Object first, Object second) {
        GameTableView view = this.view;
        switch (this.kind) {
            case 0:
                sendChat(view, (String) first);
                return UnitObject.INSTANCE;
            case 1: {
                // View seats count from our own seat; the room wants the absolute seat, so with
                // ownSeat 1 the opponent (view seat 1) is seat 0.
                int seat = (((Integer) first).intValue() + view.comboCount) % 2;
                String gift = GiftCodec.formatGift(seat, ((Integer) second).intValue());
                if (gift != null) {
                    sendChat(view, gift);
                }
                return UnitObject.INSTANCE;
            }
            default: {
                SafeAreaLayout layout = (SafeAreaLayout) second;
                GameUtils.checkParameterNotNull(layout, "layout");
                PointF seat = view.seatAnchor(((Integer) first).intValue());
                // Half of the 108-unit avatar square, in screen pixels.
                float half = 54.0F * view.boardScale;
                SafeAreaLayout.fitLayout(layout, view, new RectF(seat.x - half, seat.y - half, seat.x + half, seat.y + half));
                return UnitObject.INSTANCE;
            }
        }
    }

    private static void sendChat(GameTableView view, String text) {
        if (view.gameController instanceof RemoteGameSession) {
            GameRoom3 connection = ((RemoteGameSession) view.gameController).connection;
            if (connection != null) {
                connection.sendChat(text);
            }
        }
    }
}
