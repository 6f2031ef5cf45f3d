/*
 * Describes a shape's four corners and four edges: a treatment and a size for each corner, and an
 * edge object for each side. createFromAttributes reads these from a style or theme into a
 * ShapeAppearanceBuilder, and getCornerSizeFromValue turns one attribute into a size. isRoundRect
 * tells whether the shape amounts to a plain rounded rectangle, and toBuilder hands the current
 * parts to a new builder.
 */
package app.lobby;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public final class ShapeAppearanceModel {
    public AppUtils topLeftCorner;
    public AppUtils topRightCorner;
    public AppUtils bottomRightCorner;
    public AppUtils bottomLeftCorner;
    public RectMeasure topLeftCornerSize;
    public RectMeasure topRightCornerSize;
    public RectMeasure bottomRightCornerSize;
    public RectMeasure bottomLeftCornerSize;
    public AppHelper topEdge;
    public AppHelper bottomEdge;
    public AppHelper leftEdge;
    public AppHelper rightEdge;

    /**
     * The defaults are DefaultCornerTreatment corners, FixedCornerSize(0) sizes and plain
     * AppHelper edges: the combination isRoundRect accepts whenever the four sizes measure the
     * same.
     */
    public ShapeAppearanceModel() {
        this.topLeftCorner = new DefaultCornerTreatment();
        this.topRightCorner = new DefaultCornerTreatment();
        this.bottomRightCorner = new DefaultCornerTreatment();
        this.bottomLeftCorner = new DefaultCornerTreatment();
        this.topLeftCornerSize = new FixedCornerSize(0.0f);
        this.topRightCornerSize = new FixedCornerSize(0.0f);
        this.bottomRightCornerSize = new FixedCornerSize(0.0f);
        this.bottomLeftCornerSize = new FixedCornerSize(0.0f);
        this.topEdge = new AppHelper();
        this.bottomEdge = new AppHelper();
        this.leftEdge = new AppHelper();
        this.rightEdge = new AppHelper();
    }

    // Leaves every corner and edge unset.
    public ShapeAppearanceModel(int i) {
    }

    /**
     * Works in two passes. The first reads a style id (index 0) and an overlay id (index 1) and
     * layers them as themes; the second reads family and size values from that theme. Each
     * corner's family falls back to the shared family at index 0, which is 0 when absent. Each
     * corner's size falls back to the shared size at index 5, which falls back to zero. With only
     * index 5 set to 8dp, all four corners get that size.
     */
    public static ShapeAppearanceBuilder createFromAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        FixedCornerSize defaultCornerSize = new FixedCornerSize(0);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.attrsGroupK, defStyleAttr, defStyleRes);
        int resourceId = typedArray.getResourceId(0, 0);
        int overlayResourceId = typedArray.getResourceId(1, 0);
        // The first array is recycled as soon as its two ids are read, since nothing else from it
        // is used.
        typedArray.recycle();
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, resourceId);
        // The overlay wraps the base theme, so its values win wherever both set one.
        if (overlayResourceId != 0) {
            contextThemeWrapper = new ContextThemeWrapper(contextThemeWrapper, overlayResourceId);
        }
        TypedArray shapeArray = contextThemeWrapper.obtainStyledAttributes(StyleableIds.attrsGroupP);
        try {
            // Family indices are 3 for top-left, 4 for top-right, 2 for bottom-right and 1 for
            // bottom-left; the size indices are 8, 9, 7 and 6 in the same corner order.
            int cornerFamily = shapeArray.getInt(0, 0);
            int topLeftFamily = shapeArray.getInt(3, cornerFamily);
            int topRightFamily = shapeArray.getInt(4, cornerFamily);
            int bottomRightFamily = shapeArray.getInt(2, cornerFamily);
            int bottomLeftFamily = shapeArray.getInt(1, cornerFamily);
            RectMeasure cornerSize = getCornerSizeFromValue(shapeArray, 5, defaultCornerSize);
            RectMeasure topLeftSize = getCornerSizeFromValue(shapeArray, 8, cornerSize);
            RectMeasure topRightSize = getCornerSizeFromValue(shapeArray, 9, cornerSize);
            RectMeasure bottomRightSize = getCornerSizeFromValue(shapeArray, 7, cornerSize);
            RectMeasure bottomLeftSize = getCornerSizeFromValue(shapeArray, 6, cornerSize);
            // Only corner treatments and sizes are set here.
            ShapeAppearanceBuilder shapeAppearanceBuilder = new ShapeAppearanceBuilder();
            shapeAppearanceBuilder.topLeftCorner = GameUtils.createStrategy(topLeftFamily);
            ShapeAppearanceBuilder.cornerTreatmentSize(shapeAppearanceBuilder.topLeftCorner);
            shapeAppearanceBuilder.topLeftCornerSize = topLeftSize;
            shapeAppearanceBuilder.topRightCorner = GameUtils.createStrategy(topRightFamily);
            ShapeAppearanceBuilder.cornerTreatmentSize(shapeAppearanceBuilder.topRightCorner);
            shapeAppearanceBuilder.topRightCornerSize = topRightSize;
            shapeAppearanceBuilder.bottomRightCorner = GameUtils.createStrategy(bottomRightFamily);
            ShapeAppearanceBuilder.cornerTreatmentSize(shapeAppearanceBuilder.bottomRightCorner);
            shapeAppearanceBuilder.bottomRightCornerSize = bottomRightSize;
            shapeAppearanceBuilder.bottomLeftCorner = GameUtils.createStrategy(bottomLeftFamily);
            ShapeAppearanceBuilder.cornerTreatmentSize(shapeAppearanceBuilder.bottomLeftCorner);
            shapeAppearanceBuilder.bottomLeftCornerSize = bottomLeftSize;
            return shapeAppearanceBuilder;
        } finally {
            shapeArray.recycle();
        }
    }

    /**
     * Maps one attribute to a size. TYPE_DIMENSION (5) becomes a FixedCornerSize in whole pixels
     * for the current display. TYPE_FRACTION (6) becomes a MinSideScale of the fraction, so 50%
     * gives 0.5. A missing value or any other type returns defaultValue.
     */
    public static RectMeasure getCornerSizeFromValue(TypedArray typedArray, int index, RectMeasure defaultValue) {
        TypedValue typedValue = typedArray.peekValue(index);
        if (typedValue == null) {
            return defaultValue;
        }
        int type = typedValue.type;
        if (type == 5) {
            return new FixedCornerSize(TypedValue.complexToDimensionPixelSize(typedValue.data, typedArray.getResources().getDisplayMetrics()));
        }
        if (type == 6) {
            return new MinSideScale(typedValue.getFraction(1.0f, 1.0f));
        }
        return defaultValue;
    }

    /**
     * True only when every edge is exactly AppHelper (subclasses fail the getClass test), every
     * corner is a DefaultCornerTreatment or a subclass of it, and all four sizes measure the same
     * for rectF, compared as exact floats.
     */
    public final boolean isRoundRect(RectF rectF) {
        boolean sameCornerSizes;
        boolean defaultEdges = this.rightEdge.getClass().equals(AppHelper.class) && this.bottomEdge.getClass().equals(AppHelper.class) && this.topEdge.getClass().equals(AppHelper.class) && this.leftEdge.getClass().equals(AppHelper.class);
        float fMeasure = this.topLeftCornerSize.measure(rectF);
        if (this.topRightCornerSize.measure(rectF) != fMeasure || this.bottomLeftCornerSize.measure(rectF) != fMeasure || this.bottomRightCornerSize.measure(rectF) != fMeasure) {
            sameCornerSizes = false;
        } else {
            sameCornerSizes = true;
        }
        boolean defaultCorners = (this.topRightCorner instanceof DefaultCornerTreatment) && (this.topLeftCorner instanceof DefaultCornerTreatment) && (this.bottomRightCorner instanceof DefaultCornerTreatment) && (this.bottomLeftCorner instanceof DefaultCornerTreatment);
        return defaultEdges && sameCornerSizes && defaultCorners;
    }

    /**
     * Copies references, not the parts themselves, so the builder and this model share the same
     * corner, size and edge objects.
     */
    public final ShapeAppearanceBuilder toBuilder() {
        ShapeAppearanceBuilder builder = new ShapeAppearanceBuilder(0);
        builder.topLeftCorner = this.topLeftCorner;
        builder.topRightCorner = this.topRightCorner;
        builder.bottomRightCorner = this.bottomRightCorner;
        builder.bottomLeftCorner = this.bottomLeftCorner;
        builder.topLeftCornerSize = this.topLeftCornerSize;
        builder.topRightCornerSize = this.topRightCornerSize;
        builder.bottomRightCornerSize = this.bottomRightCornerSize;
        builder.bottomLeftCornerSize = this.bottomLeftCornerSize;
        builder.topEdge = this.topEdge;
        builder.bottomEdge = this.bottomEdge;
        builder.leftEdge = this.leftEdge;
        builder.rightEdge = this.rightEdge;
        return builder;
    }
}
