package app.lobby;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * The layout provider TableView gives its reaction overlay: fits the gift card around the avatar
 * of the seat a gift goes to. mode is the call site's tag; every mode places the same way.
 */
public final class GiftAction implements LayoutCombiner {
    public final TableView view;
    public final int mode;

    public GiftAction(TableView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final Object combine(Object first, Object second) {
        int player = ((Integer) first).intValue();
        SafeAreaLayout layout = (SafeAreaLayout) second;
        GameUtils.checkParameterNotNull(layout, "layout");
        TableView view = this.view;
        // Seats are placed by their turn index, the same way the seat panels are drawn.
        PointF seat = view.getSeatPoint2(view.gameState.getTurnIndex(player));
        float x = view.toScreenX(seat.x);
        float y = view.toScreenY(seat.y);
        // Half of the 54-unit avatar, in screen pixels.
        float half = 27.0F * view.boardScale * view.unitScale;
        SafeAreaLayout.fitLayout(layout, view, new RectF(x - half, y - half, x + half, y + half));
        return UnitObject.INSTANCE;
    }
}
