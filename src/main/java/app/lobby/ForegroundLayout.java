/*
 * Layout that draws a Drawable over its children, placed by a gravity inside either the whole view
 * or its padded area. The drawable, gravity and fill mode come from styled attributes in the
 * constructor or from the setters. Size, layout and foreground changes only raise boundsChanged;
 * draw recomputes the bounds lazily and paints the drawable after the children. The other
 * overrides pass hotspot, state and jump calls on to the foreground and accept its invalidations.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

public abstract class ForegroundLayout extends BaseLayout {

    public final Rect contentRect;
    /**
     * Set on every size, layout or foreground change and cleared by draw after it recomputes the
     * bounds, so the bounds are not recomputed on every frame.
     */
    public boolean boundsChanged;
    public boolean fillBounds;
    public Drawable foreground;
    public final Rect foregroundBounds;
    public int foregroundGravity;

    public ForegroundLayout(final Context context, final AttributeSet set) {
        super(context, set, 0);
        // 119 is Gravity.FILL, which stretches the drawable over the whole content rectangle
        // unless the attribute overrides it.
        this.foregroundGravity = 119;
        this.contentRect = new Rect();
        this.foregroundBounds = new Rect();
        this.fillBounds = true;
        this.boundsChanged = false;
        final int[] attrs = StyleableIds.attrsGroupH;
        LobbyUtils.validateMaterialTheme(context, set, 0, 0);
        LobbyUtils.checkTextAppearance(context, set, attrs, 0, 0, new int[0]);
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, attrs, 0, 0);
        // Styleable indices 1, 0 and 2 give the gravity, the drawable and the fill-bounds flag;
        // the TypedArray must be recycled once it has been read.
        this.foregroundGravity = obtainStyledAttributes.getInt(1, this.foregroundGravity);
        final Drawable drawable = obtainStyledAttributes.getDrawable(0);
        if (drawable != null) {
            this.setForeground(drawable);
        }
        this.fillBounds = obtainStyledAttributes.getBoolean(2, true);
        obtainStyledAttributes.recycle();
    }

    @Override
    public final void draw(final Canvas canvas) {
        // Children are drawn first, so the foreground ends up on top of them.
        super.draw(canvas);
        final Drawable foreground = this.foreground;
        if (foreground != null) {
            if (this.boundsChanged) {
                this.boundsChanged = false;
                final int n = this.getRight() - this.getLeft();
                final int n2 = this.getBottom() - this.getTop();
                // With fillBounds the drawable may cover the padding; otherwise the rectangle
                // shrinks by it. For example, a 100x50 view with padding 10 on every side gives
                // (10,10)-(90,40).
                if (this.fillBounds) {
                    this.contentRect.set(0, 0, n, n2);
                } else {
                    this.contentRect.set(this.getPaddingLeft(), this.getPaddingTop(), n - this.getPaddingRight(), n2 - this.getPaddingBottom());
                }
                // Gravity.apply fits a box of the drawable's intrinsic size into contentRect, and
                // with FILL the box takes all of contentRect.
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), this.contentRect, this.foregroundBounds);
                foreground.setBounds(this.foregroundBounds);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    public final void drawableHotspotChanged(final float n, final float n2) {
        super.drawableHotspotChanged(n, n2);
        final Drawable foreground = this.foreground;
        if (foreground != null) {
            foreground.setHotspot(n, n2);
        }
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        final Drawable foreground = this.foreground;
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(this.getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        final Drawable foreground = this.foreground;
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    public final void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        // ORing in the flag keeps an earlier pending change from being lost when this layout pass
        // reports no change.
        this.boundsChanged |= b;
    }

    @Override
    public final void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        this.boundsChanged = true;
    }

    @Override
    public void setForeground(final Drawable foreground) {
        if (this.foreground != foreground) {
            final Drawable foreground2 = this.foreground;
            if (foreground2 != null) {
                // The old drawable is detached and its scheduled callbacks are cancelled, so it
                // can no longer invalidate or animate this view.
                foreground2.setCallback(null);
                this.unscheduleDrawable(this.foreground);
            }
            this.foreground = foreground;
            this.boundsChanged = true;
            if (foreground != null) {
                // Drawing is switched on while a foreground exists, because otherwise the view may
                // skip draw; it is switched off again when the foreground is removed.
                this.setWillNotDraw(false);
                foreground.setCallback(this);
                if (foreground.isStateful()) {
                    foreground.setState(this.getDrawableState());
                }
                if (this.foregroundGravity == 119) {
                    foreground.getPadding(new Rect());
                }
            } else {
                this.setWillNotDraw(true);
            }
            this.requestLayout();
            this.invalidate();
        }
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (this.foregroundGravity != foregroundGravity) {
            // A gravity without a horizontal part gets START and one without a vertical part gets
            // TOP, e.g. CENTER_VERTICAL alone becomes START|CENTER_VERTICAL.
            if ((0x800007 & foregroundGravity) == 0x0) {
                foregroundGravity |= 0x800003;
            }
            if ((foregroundGravity & 0x70) == 0x0) {
                foregroundGravity |= 0x30;
            }
            this.foregroundGravity = foregroundGravity;
            if (this.foregroundGravity == 119 && this.foreground != null) {
                final Rect rect = new Rect();
                this.foreground.getPadding(rect);
            }
            this.requestLayout();
        }
    }

    @Override
    public final boolean verifyDrawable(final Drawable drawable) {
        // Lets the foreground's own invalidation and scheduling requests reach this view instead
        // of being refused.
        return super.verifyDrawable(drawable) || drawable == this.foreground;
    }
}
