/*
 * Measures one constraint-layout widget. It turns the widget's horizontal and vertical dimension
 * behaviours into Android MeasureSpecs, measures the companion view, clamps the result by min and
 * max size, and applies the dimension ratio. The padding and constraint fields must be current
 * before measureChild runs, because every spec is derived from them. Results go back through the
 * MeasureResult: measured size, baseline, whether a baseline is used, and a changed flag that is
 * set when the size or baseline differs from what was passed in.
 */
package app.lobby;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintChildMeasurer {
    /**
     * measureChild reads these on every call but never writes them, so they must be assigned
     * before it runs.
     */
    public int bottomPadding;
    public int topPadding;
    public final ConstraintLayout layout;
    public int horizontalPadding;
    /**
     * The parent's MeasureSpecs, passed to getChildMeasureSpec for the wrap and match-parent
     * cases.
     */
    public int widthConstraint;
    public int heightConstraint;
    public int minHeight;

    public ConstraintChildMeasurer(ConstraintLayout layout) {
        this.layout = layout;
    }

    public final void measureChild(LayoutWidget child, MeasureResult measure) {
        if (child == null) {
            return;
        }
        // Visibility 8 is View.GONE: a gone child reports zero size and baseline and is not
        // measured.
        if (child.visibility == 8) {
            measure.measuredWidth = 0;
            measure.measuredHeight = 0;
            measure.baseline = 0;
            return;
        }
        int dimensionBehaviour = measure.horizontalType;
        int dimensionBehaviour2 = measure.verticalType;
        int horizontalSize = measure.horizontalSize;
        int verticalSize = measure.verticalSize;
        int verticalPadding = topPadding + bottomPadding;
        int paddingHorizontal = horizontalPadding;
        View companion = child.companionView;
        // The branches below treat index 0 as fixed size, 1 as wrap content, 2 as match constraint
        // and 3 as match parent.
        int behavior = CommonUtils.toZeroBased(dimensionBehaviour);
        WidgetAnchor rightAnchor = child.rightAnchor;
        WidgetAnchor leftAnchor = child.leftAnchor;
        int[] blocks = child.blocks;
        int widthSpec;
        boolean widthFromMeasure;
        if (behavior == 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(horizontalSize, View.MeasureSpec.EXACTLY);
            blocks[2] = horizontalSize;
            widthFromMeasure = false;
        } else if (behavior == 1) {
            // -2 is WRAP_CONTENT, so getChildMeasureSpec returns AT_MOST the parent size
            // (UNSPECIFIED if the parent is unspecified), and the measured width is kept
            // afterwards.
            widthSpec = ViewGroup.getChildMeasureSpec(widthConstraint, paddingHorizontal, -2);
            blocks[2] = -2;
            widthFromMeasure = true;
        } else if (behavior == 2) {
            widthSpec = ViewGroup.getChildMeasureSpec(widthConstraint, paddingHorizontal, -2);
            // With canMatchConstraint set, any mode other than 1 is measured at EXACTLY the
            // resolved width. Mode 1 keeps the wrap spec unless blocks[3] is nonzero and blocks[0]
            // differs from the resolved width. Without canMatchConstraint the wrap spec is used.
            boolean isMatchConstraintEquals = child.matchConstraintDefaultWidth == 1;
            blocks[2] = 0;
            if (measure.canMatchConstraint) {
                boolean needsResolvedWidth = isMatchConstraintEquals && blocks[3] != 0
                        && blocks[0] != child.getResolvedWidth();
                if (!isMatchConstraintEquals || needsResolvedWidth) {
                    widthSpec = View.MeasureSpec.makeMeasureSpec(child.getResolvedWidth(), View.MeasureSpec.EXACTLY);
                    widthFromMeasure = false;
                } else {
                    widthFromMeasure = true;
                }
            } else {
                widthFromMeasure = true;
            }
        } else if (behavior == 3) {
            int margins;
            // Match parent takes the parent size less the padding and both horizontal anchor
            // margins. For example, padding 16 with margins 8 and 4 removes 28.
            if (leftAnchor != null) {
                margins = leftAnchor.margin;
            } else {
                margins = 0;
            }
            widthSpec = ViewGroup.getChildMeasureSpec(widthConstraint,
                    paddingHorizontal + (rightAnchor != null ? margins + rightAnchor.margin : margins), -1);
            blocks[2] = -1;
            widthFromMeasure = false;
        } else {
            // A zero spec is UNSPECIFIED with size 0.
            widthSpec = 0;
            widthFromMeasure = false;
        }
        // The vertical axis mirrors the horizontal one, using top plus bottom padding and the top
        // and bottom anchor margins.
        int behavior2 = CommonUtils.toZeroBased(dimensionBehaviour2);
        int heightSpec;
        boolean heightFromMeasure;
        if (behavior2 != 0) {
            if (behavior2 == 1) {
                heightSpec = ViewGroup.getChildMeasureSpec(heightConstraint, verticalPadding, -2);
                blocks[3] = -2;
                heightFromMeasure = true;
            } else if (behavior2 == 2) {
                heightSpec = ViewGroup.getChildMeasureSpec(heightConstraint, verticalPadding, -2);
                boolean isMatchConstraintEquals2 = child.matchConstraintDefaultHeight == 1;
                blocks[3] = 0;
                if (measure.canMatchConstraint) {
                    boolean needsResolvedHeight = isMatchConstraintEquals2 && blocks[2] != 0
                            && blocks[1] != child.getResolvedHeight();
                    if (!isMatchConstraintEquals2 || needsResolvedHeight) {
                        heightSpec = View.MeasureSpec.makeMeasureSpec(child.getResolvedHeight(), View.MeasureSpec.EXACTLY);
                        heightFromMeasure = false;
                    } else {
                        heightFromMeasure = true;
                    }
                } else {
                    heightFromMeasure = true;
                }
            } else if (behavior2 == 3) {
                int margins2;
                if (child.topAnchor != null) {
                    margins2 = child.topAnchor.margin;
                } else {
                    margins2 = 0;
                }
                heightSpec = ViewGroup.getChildMeasureSpec(heightConstraint,
                        verticalPadding + (child.bottomAnchor != null ? margins2 + child.bottomAnchor.margin : margins2), -1);
                blocks[3] = -1;
                heightFromMeasure = false;
            } else {
                heightFromMeasure = false;
                heightSpec = 0;
            }
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(verticalSize, View.MeasureSpec.EXACTLY);
            blocks[3] = verticalSize;
            heightFromMeasure = false;
        }
        boolean widthMatchConstraint = dimensionBehaviour == 3;
        boolean heightMatchConstraint = dimensionBehaviour2 == 3;
        boolean heightFixedOrWrap = dimensionBehaviour2 == 4 || dimensionBehaviour2 == 1;
        boolean widthFixedOrWrap = dimensionBehaviour == 4 || dimensionBehaviour == 1;
        // The ratio applies only on a match-constraint axis with a positive dimensionRatio; zero
        // or negative disables it.
        boolean widthFromRatio = widthMatchConstraint && child.dimensionRatio > 0.0f;
        boolean heightFromRatio = heightMatchConstraint && child.dimensionRatio > 0.0f;
        ConstraintParams layoutParams = (ConstraintParams) companion.getLayoutParams();
        int width;
        int baseline;
        int height;
        // When the solver cannot match constraints and both axes are match constraint in default
        // mode 0, the view is skipped and reports zero size and baseline.
        if (!measure.canMatchConstraint && widthMatchConstraint && child.matchConstraintDefaultWidth == 0
                && heightMatchConstraint && child.matchConstraintDefaultHeight == 0) {
            width = 0;
            baseline = 0;
            height = 0;
        } else {
            // A ReferencedViewsHelper paired with a ConstraintGrid widget is measured through
            // measureHelper with the same specs.
            if (companion instanceof ReferencedViewsHelper && child instanceof ConstraintGrid) {
                ConstraintGrid constraintHelper = (ConstraintGrid) child;
                ((ReferencedViewsHelper) companion).measureHelper(constraintHelper, widthSpec, heightSpec);
            } else {
                companion.measure(widthSpec, heightSpec);
            }
            int childWidth = companion.getMeasuredWidth();
            int childHeight = companion.getMeasuredHeight();
            baseline = companion.getBaseline();
            if (widthFromMeasure) {
                blocks[0] = childWidth;
                blocks[2] = childHeight;
            } else {
                blocks[0] = 0;
                blocks[2] = 0;
            }
            if (heightFromMeasure) {
                blocks[1] = childHeight;
                blocks[3] = childWidth;
            } else {
                blocks[1] = 0;
                blocks[3] = 0;
            }
            // Min and max apply only when positive, min first, so a max below the min wins. For
            // example, min 100, max 80 and a measured width of 120 give 80.
            if (child.minWidth > 0) {
                width = Math.max(child.minWidth, childWidth);
            } else {
                width = childWidth;
            }
            if (child.maxWidth > 0) {
                width = Math.min(child.maxWidth, width);
            }
            if (child.minHeight > 0) {
                height = Math.max(child.minHeight, childHeight);
            } else {
                height = childHeight;
            }
            if (child.maxHeight > 0) {
                height = Math.min(child.maxHeight, height);
            }
            // Only one direction runs, and the width case is checked first. For example, height
            // 100 with ratio 1.5 gives width (int)(150 + 0.5) = 150; the +0.5 rounds to the
            // nearest pixel.
            if (widthFromRatio && heightFixedOrWrap) {
                width = (int) ((height * child.dimensionRatio) + 0.5f);
            } else if (heightFromRatio && widthFixedOrWrap) {
                height = (int) ((width / child.dimensionRatio) + 0.5f);
            }
            // The view is measured a second time only if clamping or the ratio changed a size. The
            // changed axis gets an EXACTLY spec, the other keeps its first spec, and whatever the
            // view reports then is final.
            if (childWidth != width || childHeight != height) {
                companion.measure(
                        childWidth != width ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : widthSpec,
                        childHeight != height ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) : heightSpec);
                width = companion.getMeasuredWidth();
                height = companion.getMeasuredHeight();
                baseline = companion.getBaseline();
            }
        }
        // getBaseline returns -1 when the view has no baseline.
        boolean hasBaseline = baseline != -1;
        // changed is true when either size differs from the size passed in, or when a baseline is
        // in use and differs from the widget's lastBaseline.
        measure.changed = width != measure.horizontalSize || height != measure.verticalSize;
        // needsBaseline forces hasBaseline even when the view returned -1, but a -1 baseline still
        // cannot set changed.
        if (layoutParams.needsBaseline) {
            hasBaseline = true;
        }
        if (hasBaseline && baseline != -1 && child.lastBaseline != baseline) {
            measure.changed = true;
        }
        measure.measuredWidth = width;
        measure.measuredHeight = height;
        measure.hasBaseline = hasBaseline;
        measure.baseline = baseline;
    }
}
