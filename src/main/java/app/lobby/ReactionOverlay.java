package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import java.util.ArrayList;

/**
 * The table's gift and reaction layer: pick a seat, fly a gift to it, and show what other seats
 * send. Every one is built as a ReactionOverlay (GiftGameController, AssetProvider); the work is
 * RenderContext's.
 */
public final class ReactionOverlay extends RenderContext {
    /** Guards pendingBall, the flying reaction queued for the next frame (cleared by its timeout). */
    public static final Object lock = new Object();
    public static Object pendingBall;

    public ReactionOverlay(Context context, ValueProvider listener) {
        super(context, listener);
    }

    /** RenderContext.draw with the caller's record of omitted arguments in mask. */
    public static void draw$default(ReactionOverlay overlay, Canvas canvas, float width, float height, ArrayList players,
                                    Transformer2 pointFor, int mask) {
        RenderContext.draw(overlay, canvas, width, height, players, pointFor, mask);
    }
}
