/*
 * Lets the user drag a FrameLayout layer with a finger while still treating a short tap as a
 * click. DOWN records the raw pointer position, the layer's translation and its bounds into
 * mutable holders shared with MainActivity. MOVE sets the dragging flag once the pointer has
 * travelled beyond the touch slop, and from then on hands each position to MainActivity.dragLayer.
 * UP either finishes the drag or performs a click, and CANCEL only resets. The layer uses a
 * hardware layer only while a drag is active, and the parent is kept from stealing the gesture
 * from DOWN until UP or CANCEL.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.MainActivity;

public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Raw screen X of the pointer at DOWN, passed to dragLayer as the origin of each move.
     */
    public final SerializableFloat $startX;

    public final SerializableFloat $startY;

    /**
     * Layer translation captured at DOWN and passed to dragLayer together with the start position.
     */
    public final SerializableFloat $startTranslationX;

    public final FrameLayout $layer;

    public final SerializableFloat $startTranslationY;

    /**
     * True only between crossing the slop and the next UP or CANCEL; it decides whether UP drags
     * or clicks.
     */
    public final FlagState $dragging;

    /**
     * Recomputed by MainActivity.computeLayerBounds at every DOWN, so each gesture gets fresh
     * limits.
     */
    public final Splitter $bounds;

    public final MainActivity this$0;

    /**
     * Compared squared against the pointer travel, which avoids a square root.
     */
    public final int $touchSlop;

    public final View $view;

    public DragTouchListener(final SerializableFloat $startX, final SerializableFloat $startY, final SerializableFloat $startTranslationX, final FrameLayout $layer, final SerializableFloat $startTranslationY, final FlagState $dragging, final Splitter $bounds, final MainActivity this$0, final int $touchSlop, final View $view) {
        super();
        this.$startX = $startX;
        this.$startY = $startY;
        this.$startTranslationX = $startTranslationX;
        this.$layer = $layer;
        this.$startTranslationY = $startTranslationY;
        this.$dragging = $dragging;
        this.$bounds = $bounds;
        this.this$0 = this$0;
        this.$touchSlop = $touchSlop;
        this.$view = $view;
    }

    /**
     * Action 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE and 3 ACTION_CANCEL. Returns true for
     * these four so the gesture keeps arriving, and false for any other action.
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final int actionMasked = event.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 3) {
                        return false;
                    }
                    // Cancel resets without moving the layer or clicking; layer type 0 is
                    // LAYER_TYPE_NONE.
                    this.$dragging.value = false;
                    this.$layer.setLayerType(0, null);
                    final ViewParent parent = this.$view.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Raw screen coordinates do not shift as the layer itself is translated.
                    final float n = event.getRawX() - this.$startX.value;
                    final float n2 = event.getRawY() - this.$startY.value;
                    // Start dragging once the pointer leaves the touch slop
                    if (!this.$dragging.value && n2 * n2 + n * n > this.$touchSlop * this.$touchSlop) {
                        // Example: with a slop of 8, a move of (5, 7) gives 25 + 49 = 74 > 64, so
                        // dragging starts.
                        this.$dragging.value = true;
                        // Type 2 is LAYER_TYPE_HARDWARE, kept only for the duration of the drag.
                        this.$layer.setLayerType(2, null);
                    }
                    if (this.$dragging.value) {
                        // Moves inside the slop never reach dragLayer, so the layer stays put
                        // before a drag begins.
                        MainActivity.dragLayer(this.$layer, this.$startTranslationX, this.$startX, this.$bounds, this.$startTranslationY, this.$startY, event);
                    }
                }
            } else {
                // The flag is read before it is reset, so the click decision below still knows
                // whether this gesture was a drag.
                final boolean value = this.$dragging.value;
                if (value) {
                    // The release point is applied once more so the layer ends where the finger
                    // lifted.
                    MainActivity.dragLayer(this.$layer, this.$startTranslationX, this.$startX, this.$bounds, this.$startTranslationY, this.$startY, event);
                }
                this.$dragging.value = false;
                this.$layer.setLayerType(0, null);
                final ViewParent parent2 = this.$view.getParent();
                if (parent2 != null) {
                    parent2.requestDisallowInterceptTouchEvent(false);
                }
                if (!value) {
                    // A gesture that never left the slop is delivered as a click.
                    view.performClick();
                }
            }
        } else {
            // DOWN overwrites every shared holder, so nothing from an earlier gesture carries
            // over.
            this.$startX.value = event.getRawX();
            this.$startY.value = event.getRawY();
            this.$startTranslationX.value = this.$layer.getTranslationX();
            this.$startTranslationY.value = this.$layer.getTranslationY();
            this.$dragging.value = false;
            this.$bounds.value = this.this$0.computeLayerBounds(this.$layer);
            // Requests touch events without per-frame batching so the layer tracks the finger
            // closely.
            view.requestUnbufferedDispatch(event);
            final ViewParent parent3 = view.getParent();
            if (parent3 != null) {
                // Released again on UP or CANCEL through the parent of $view.
                parent3.requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }
}
