/*
 * A drawable that fills its bounds with a path in the tint colour of its state. The path is a
 * plain rectangle, or a rounded one when the state holds a ShapeAppearance. It is built lazily and
 * cached behind the dirty flag, which changes of bounds, shape and offset raise. Alpha, scale,
 * tint and shape live in the ShapeState. That state is the drawable's ConstantState and is
 * replaced on the first mutate.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.BitSet;

/**
 * A drawable that fills a shape with rounded corners (its ShapeAppearance) in a fill color. The
 * shape path records, for each corner and edge, the effects drawn along it.
 */
public class PathRecord extends Drawable implements ShapeAwareView {
    public ShapeState state;
    public final BitSet mask = new BitSet(8);
    public final CompositeEffect[] cornerEffects = new CompositeEffect[4];
    public final CompositeEffect[] edgeEffects = new CompositeEffect[4];
    /**
     * Starts true so the first draw builds the path from the bounds.
     */
    public boolean dirty = true;
    public boolean mutated;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF rect = new RectF();

    public PathRecord() {
        this(new ShapeState(new ShapeAppearance()));
    }

    public PathRecord(ShapeState state) {
        this.state = state;
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearance shapeAppearanceModel) {
        this.state.owner = shapeAppearanceModel;
        this.dirty = true;
        invalidateSelf();
    }

    public void setFillColor(ColorStateList color) {
        // Compared by identity: passing the same list again causes no redraw.
        if (this.state.backgroundTintList != color) {
            this.state.backgroundTintList = color;
            onStateChange(getState());
        }
    }

    // The shape moved with its view's elevation offset: redrawn from the new path.
    public void onOffsetChanged() {
        this.dirty = true;
        invalidateSelf();
    }

    /**
     * Shared by draw and getOutline, so the outline always matches the filled shape.
     */
    public final Path shapePath() {
        if (this.dirty) {
            this.rect.set(getBounds());
            this.path.reset();
            ShapeAppearance shape = this.state.owner;
            if (shape == null) {
                this.path.addRect(this.rect, Path.Direction.CW);
            } else {
                this.path.addRoundRect(this.rect, shape.radii(this.rect), Path.Direction.CW);
            }
            this.dirty = false;
        }
        return this.path;
    }

    public void drawContent(Canvas canvas) {
        canvas.drawPath(shapePath(), this.fillPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        ColorStateList fill = this.state.backgroundTintList;
        // With no tint the fill is colour 0 and draws nothing. Otherwise the colour for the
        // current drawable state is used, falling back to the default colour.
        this.fillPaint.setColor(fill == null ? 0 : fill.getColorForState(getState(), fill.getDefaultColor()));
        // setColor has just reset the paint's alpha to the colour's. For example, an opaque colour
        // (255) with state alpha 128 gives 255 * 128 / 255 = 128.
        this.fillPaint.setAlpha(this.fillPaint.getAlpha() * this.state.alpha / 255);
        canvas.save();
        // Scales about the centre of the bounds; scale 1 draws unchanged.
        canvas.scale(this.state.scaleX, this.state.scaleY, getBounds().exactCenterX(), getBounds().exactCenterY());
        drawContent(canvas);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        // New bounds need a new path before the next draw or outline.
        this.dirty = true;
        super.onBoundsChange(bounds);
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        ColorStateList fill = this.state.backgroundTintList;
        // Only a stateful tint needs state changes, which onStateChange turns into a redraw.
        return fill != null && fill.isStateful();
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setPath(shapePath());
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.state.alpha != alpha) {
            this.state.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public Drawable mutate() {
        if (!this.mutated) {
            // Only the first call swaps in a new state built from the old one; later calls keep
            // it.
            this.state = new ShapeState(this.state);
            this.mutated = true;
        }
        return this;
    }
}
