/*
 * Margin layout params that add a per-child bounds rectangle and a visible flag. The rectangle
 * starts empty and the flag starts true, whichever standard ViewGroup path builds the params.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DecorLayoutParams extends ViewGroup.MarginLayoutParams {
    public final Rect bounds;
    public boolean visible;

    public DecorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.bounds = new Rect();
        this.visible = true;
    }

    public DecorLayoutParams(int i, int i2) {
        super(i, i2);
        this.bounds = new Rect();
        this.visible = true;
    }

    public DecorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        this.bounds = new Rect();
        this.visible = true;
    }

    public DecorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.bounds = new Rect();
        this.visible = true;
    }

    /**
     * The cast picks the plain LayoutParams overload of the superclass constructor, so only width
     * and height come from the source. Its margins, bounds and visible flag are not carried over;
     * bounds and visible start fresh.
     */
    public DecorLayoutParams(DecorLayoutParams decorLayoutParams) {
        super((ViewGroup.LayoutParams) decorLayoutParams);
        this.bounds = new Rect();
        this.visible = true;
    }
}
