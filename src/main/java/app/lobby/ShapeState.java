/*
 * Drawable state for ShapeDrawable2: tint lists and mode, scale, alpha, offsets, gravity, layer,
 * paint style, stroke width, padding, and the owning ShapeAppearance. The copy constructor gives a
 * drawable its own state. newDrawable builds a ShapeDrawable2 from this state and marks it as
 * mutated.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeState extends Drawable.ConstantState {
    public ColorStateList tintList = null;
    public ColorStateList backgroundTintList = null;
    public ColorStateList iconTintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding = null;
    public float scaleX = 1f;
    public float scaleY = 1f;
    /**
     * 255 is fully opaque on the 0–255 alpha scale.
     */
    public int alpha = 255;
    public float offsetX = 0f;
    public float offsetY = 0f;
    public int gravity = 0;
    public int layer = 0;
    public Paint.Style style = Paint.Style.FILL_AND_STROKE;
    public ShapeAppearance owner;
    public ElevationOverlayColors shape;
    public float strokeWidth;

    /**
     * All other fields keep their declared defaults, and no shape is set.
     */
    public ShapeState(final ShapeAppearance owner) {
        this.owner = owner;
        this.shape = null;
    }

    /**
     * Tint lists, owner and shape are shared by reference. Padding gets a new Rect, so editing one
     * state's padding leaves the other unchanged.
     */
    public ShapeState(final ShapeState state) {
        this.owner = state.owner;
        this.shape = state.shape;
        this.strokeWidth = state.strokeWidth;
        this.tintList = state.tintList;
        this.backgroundTintList = state.backgroundTintList;
        this.tintMode = state.tintMode;
        this.iconTintList = state.iconTintList;
        this.alpha = state.alpha;
        this.scaleX = state.scaleX;
        this.layer = state.layer;
        this.scaleY = state.scaleY;
        this.offsetX = state.offsetX;
        this.offsetY = state.offsetY;
        this.gravity = state.gravity;
        this.style = state.style;
        Rect rect = state.padding;
        if (rect != null) {
            this.padding = new Rect(rect);
        }
    }

    /**
     * 0 means no configuration change is reported for drawables built from this state.
     */
    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        ShapeDrawable2 d = new ShapeDrawable2(this);
        d.mutated = true;
        return d;
    }
}
