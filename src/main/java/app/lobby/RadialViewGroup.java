/*
 * Abstract ConstraintLayout that inflates a fixed child layout and uses, as its background, an
 * opaque white PathRecord shape whose four corners are all set to MinSideScale(0.5f). It also
 * reads a stroke width from its styled attributes. Adding or removing a child reposts one shared
 * LayoutRunnable on the view's handler, so changes made together lead to a single deferred run.
 * Subclasses implement onContentReady, which is called once inflation finishes.
 */
package app.lobby;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obnevio.chesslobby.online.R;

import java.lang.reflect.Field;

public abstract class RadialViewGroup extends ConstraintLayout {
    public final LayoutRunnable layoutRunnable;
    public final PathRecord shapeDrawable;
    public int strokeWidth;

    public RadialViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.materialClockStyle);
        LayoutInflater.from(context).inflate(R.layout.material_radial_view_group, this);
        PathRecord materialShapeDrawable = new PathRecord();
        this.shapeDrawable = materialShapeDrawable;
        MinSideScale cornerSize = new MinSideScale(0.5f);
        ShapeModelBuilder builder = materialShapeDrawable.state.owner.toBuilder();
        builder.topLeft = cornerSize;
        builder.topRight = cornerSize;
        builder.bottomRight = cornerSize;
        builder.bottomLeft = cornerSize;
        materialShapeDrawable.setShapeAppearanceModel(builder.build());
        // -1 is 0xFFFFFFFF, opaque white; setBackgroundColor later replaces only this fill and
        // keeps the shape.
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(-1));
        Field cachedField = ReflectionCache.cachedField;
        setBackground(materialShapeDrawable);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.radialViewGroup, R.attr.materialClockStyle, 0);
        // Index 0 is the first attribute in StyleableIds.radialViewGroup; if that attribute is
        // unset, the width is 0 px.
        this.strokeWidth = typedArray.getDimensionPixelSize(0, 0);
        this.layoutRunnable = new LayoutRunnable(2, this);
        typedArray.recycle();
    }

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.ViewGroup
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // -1 is View.NO_ID; ConstraintLayout constraints address children by id, so a child
        // without one gets a generated id.
        if (child.getId() == -1) {
            Field cachedField = ReflectionCache.cachedField;
            child.setId(View.generateViewId());
        }
        // getHandler() is null until the view is attached, so children added while the constructor
        // inflates, before layoutRunnable exists, skip the repost.
        Handler handler = getHandler();
        if (handler != null) {
            // Removing the runnable before posting it leaves at most one pending run, however many
            // children change at once.
            handler.removeCallbacks(this.layoutRunnable);
            handler.post(this.layoutRunnable);
        }
    }

    public abstract void onContentReady();

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        onContentReady();
    }

    @Override // android.view.ViewGroup
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacks(this.layoutRunnable);
            handler.post(this.layoutRunnable);
        }
    }

    @Override // android.view.View
    public final void setBackgroundColor(int color) {
        this.shapeDrawable.setFillColor(ColorStateList.valueOf(color));
    }
}
