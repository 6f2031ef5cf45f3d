/*
 * Keeps a pressed-look animation on an ImageView in step with whether the finger is over the
 * touched view. DOWN turns it on. MOVE recomputes whether the pointer lies inside the view and
 * animates only when that changes. UP or CANCEL turns it off. The shared FlagState remembers the
 * current state between events.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class HoverTouchListener implements View.OnTouchListener {
    public final FlagState $hovering;

    public final ImageView $imageView;

    public final Panel $target;

    public HoverTouchListener(final FlagState $hovering, final ImageView $imageView, final Panel $target) {
        super();
        this.$hovering = $hovering;
        this.$imageView = $imageView;
        this.$target = $target;
    }

    /**
     * Returns false in every case, so the view's own touch handling, including clicks, still runs.
     */
    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        final int actionMasked = event.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // Inside means 0 ≤ x < width and 0 ≤ y < height in view-local coordinates; for
                    // example, x = 120 on a 120-wide view counts as outside.
                    final boolean inside = event.getX() >= 0.0f && event.getX() < view.getWidth() && event.getY() >= 0.0f && event.getY() < view.getHeight();
                    if (this.$hovering.value != inside) {
                        this.$hovering.value = inside;
                        Panel.animateIconTap(this.$imageView, this.$target, inside);
                    }
                    return false;
                }
                if (actionMasked != 3) {
                    return false;
                }
            }
            // UP reaches this point together with CANCEL.
            this.$hovering.value = false;
            Panel.animateIconTap(this.$imageView, this.$target, false);
        } else {
            this.$hovering.value = true;
            Panel.animateIconTap(this.$imageView, this.$target, true);
        }
        return false;
    }
}
