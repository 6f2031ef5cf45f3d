/*
 * Adapts two GameBoardView card-drawing routines to generic callback interfaces. Each call casts
 * its untyped arguments back to Canvas, RoundSettlementCard and RectF and then calls the routine
 * with the captured view.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class DrawerWrapper implements Consumer4, Callback3 {
    public final GameBoardView drawer;

    public DrawerWrapper(GameBoardView drawer) {
        this.drawer = drawer;
    }

    /**
     * The three-argument form draws a whole card and returns the shared unit instance because this
     * interface method must return a value.
     */
    @Override
    public Object apply2(Object o1, Object o2, Object o3) {
        Canvas canvas2 = (Canvas) o1;
        RoundSettlementCard card = (RoundSettlementCard) o2;
        RectF rect = (RectF) o3;
        GameBoardView.drawCard(drawer, canvas2, card, rect);
        return UnitObject.INSTANCE;
    }

    /**
     * The Number must actually be a Float; any other Number subtype makes the cast throw
     * ClassCastException.
     */
    @Override
    public void accept(Object o1, Object o2, Object o3, Number number) {
        Canvas canvas2 = (Canvas) o1;
        RoundSettlementCard card = (RoundSettlementCard) o2;
        RectF rect = (RectF) o3;
        float f2 = (Float) number;
        GameBoardView.drawCardItem(drawer, canvas2, card, rect, f2);
    }

}
