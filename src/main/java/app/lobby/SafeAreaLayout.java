/*
 * Places a fixed-size panel (630×518 design units on an 1870×841 design canvas) inside the part of
 * a view that system bars and display cutouts leave free, and maps design coordinates to view
 * pixels. applySafeArea, or fitLayout with the view's own size, turns window insets into a safe
 * rectangle in view coordinates and passes it to placeAt. placeAt sets scale, offsetX and offsetY,
 * and scaleRect reads those three fields, so it gives placed results only after placement. Without
 * an anchor the panel takes a fixed design position; with one it is put beside the anchor.
 */
package app.lobby;

import android.graphics.Insets;
import android.graphics.RectF;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SafeAreaLayout {

    /**
     * Panel origin in view pixels; scale stays 1 until placeAt runs.
     */
    public float offsetX;
    public float offsetY;
    public float scale = 1.0f;

    public static void fitLayout(SafeAreaLayout layout, View view, RectF anchor) {
        layout.applySafeArea(view, anchor, view.getWidth(), view.getHeight());
    }

    public final RectF scaleRect(float sx, float sy, float w, float h) {
        float offsetX = this.offsetX;
        float scale = this.scale;
        float offsetY = this.offsetY;
        // Example: scale 0.5 and offset (100, 20) map design rect (10, 10, 40, 20) to (105, 25,
        // 125, 35).
        return new RectF(sx * scale + offsetX, sy * scale + offsetY, (sx + w) * scale + offsetX, (sy + h) * scale + offsetY);
    }

    public final void placeAt(float viewW, float viewH, RectF anchor, RectF safe) {
        Intrinsics.checkNotNullParameter(safe, "safe");
        // The tighter of the two ratios fits the whole canvas; e.g. a 935×841 view gives min(0.5,
        // 1.0) = 0.5.
        float fitScale = CommonUtils2.maxFloat(Math.min(viewW / 1870.0f, viewH / 841.0f), 0.001f);
        this.scale = fitScale;
        float panelW = 630.0f * fitScale;
        float panelH = fitScale * 518.0f;
        RectF area = new RectF(safe);
        // The 16-unit margin shrinks only area; the anchorless branch below clamps against safe
        // itself.
        float inset = this.scale * 16.0f;
        area.inset(inset, inset);
        if (anchor == null) {
            float scale = this.scale;
            float half = 2;
            float left = safe.left;
            // Design x 203 on the horizontally centered canvas, clamped so the panel stays inside
            // safe; Math.max keeps the upper bound at least the lower one, so a panel wider than
            // safe is pinned to its left edge.
            this.offsetX = CommonUtils2.clamp(scale * 203.0f + (viewW - 1870.0f * scale) / half, left, Math.max(left, safe.right - panelW));
            float scaleY = this.scale;
            float y = scaleY * 149.0f + CommonUtils.centeredOffset(scaleY, 841.0f, viewH, half);
            float top = safe.top;
            this.offsetY = CommonUtils2.clamp(y, top, Math.max(top, safe.bottom - panelH));
            return;
        }
        float centerX = anchor.centerX();
        float centerY = anchor.centerY();
        float anchorWidth = anchor.width();
        Float widthValue = Float.valueOf(anchorWidth);
        // A zero, negative or NaN anchor width falls back to a half-size of 54 design units.
        if (!(anchorWidth > 0.0f)) {
            widthValue = null;
        }
        float halfSize = widthValue != null ? widthValue.floatValue() / 2 : 54.0f * this.scale;
        // gap is the distance from the anchor's center to the near edge of the panel: half the
        // anchor plus 20 units.
        float gap = this.scale * 20.0f + halfSize;
        float[] edgeRatios = {(centerX - area.left) / Math.max(1.0f, area.width()), (area.right - centerX) / Math.max(1.0f, area.width()), (centerY - area.top) / Math.max(1.0f, area.height()), (area.bottom - centerY) / Math.max(1.0f, area.height())};
        float rightFit = (area.right - centerX - gap) / panelW;
        float leftEdge = centerX - gap;
        float leftFit = (leftEdge - area.left) / panelW;
        float bottomFit = (area.bottom - centerY - gap) / panelH;
        float topEdge = centerY - gap;
        // fits[i] at or above 1 means the panel fits on side i (0 right, 1 left, 2 below, 3
        // above); e.g. area.right 1000, centerX 300, gap 50 and panelW 315 give rightFit 650/315 ≈
        // 2.06.
        float[] fits = {rightFit, leftFit, bottomFit, (topEdge - area.top) / panelH};
        // First side (right, left, below, above) in comparator order where the panel fits; else the roomiest.
        Iterable sides = Lists.sortedWith(new IntStepRange(0, 3, 1), new ArrayComparator(3, edgeRatios));
        Iterator iterator = sides.iterator();
        Integer fitting = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (fits[((Number) next).intValue()] >= 1.0f) {
                fitting = (Integer) next;
                break;
            }
        }
        int side;
        if (fitting != null) {
            side = fitting;
        } else {
            Iterator candidates = sides.iterator();
            if (!candidates.hasNext()) {
                throw new NoSuchElementException();
            }
            Object best = candidates.next();
            // When no side fits, the largest fit wins; the strict comparison keeps the earlier
            // side in sorted order on ties.
            if (candidates.hasNext()) {
                float bestFit = fits[((Number) best).intValue()];
                do {
                    Object candidate = candidates.next();
                    float fit = fits[((Number) candidate).intValue()];
                    if (Float.compare(bestFit, fit) < 0) {
                        best = candidate;
                        bestFit = fit;
                    }
                } while (candidates.hasNext());
            }
            side = ((Number) best).intValue();
        }
        float x;
        // Right places the panel gap past the center, left ends it gap before the center, and
        // below or above centers it horizontally.
        if (side != 0) {
            if (side != 1) {
                x = centerX - panelW / 2;
            } else {
                x = leftEdge - panelW;
            }
        } else {
            x = centerX + gap;
        }
        this.offsetX = x;
        // Below and above use the same gap rule vertically; left and right center the panel on the
        // anchor's y.
        this.offsetY = side != 2 ? side != 3 ? centerY - panelH / 2 : topEdge - panelH : centerY + gap;
        float left = area.left;
        // The final clamp keeps the panel inside the inset area, pinning it to the left or top
        // edge when it is larger than that area.
        this.offsetX = CommonUtils2.clamp(x, left, Math.max(left, area.right - panelW));
        float y = this.offsetY;
        float top = area.top;
        this.offsetY = CommonUtils2.clamp(y, top, Math.max(top, area.bottom - panelH));
    }

    public final void applySafeArea(View view, RectF anchor, float viewW, float viewH) {
        Intrinsics.checkNotNullParameter(view, "view");
        // With no insets, as for a view that is not attached, the whole view is the safe area.
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        RectF area = new RectF(0.0f, 0.0f, viewW, viewH);
        if (rootWindowInsets != null) {
            View rootView = view.getRootView();
            int[] rootLocation = new int[2];
            int[] viewLocation = new int[2];
            // Screen locations of root and view convert root-relative insets into this view's
            // coordinates.
            rootView.getLocationOnScreen(rootLocation);
            view.getLocationOnScreen(viewLocation);
            int sdk = Build.VERSION.SDK_INT;
            int left;
            int top;
            int right;
            int bottom;
            if (sdk >= 30) {
                // API 30 and later report system bars and cutout together in one Insets.
                Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
                left = insets.left;
                top = insets.top;
                right = insets.right;
                bottom = insets.bottom;
            } else {
                DisplayCutout displayCutout;
                if (sdk >= 28) {
                    displayCutout = rootWindowInsets.getDisplayCutout();
                } else {
                    displayCutout = null;
                }
                // Older APIs take the larger of the system window inset and the cutout safe inset
                // on each edge; cutouts exist only from API 28.
                left = Math.max(rootWindowInsets.getSystemWindowInsetLeft(), displayCutout != null ? displayCutout.getSafeInsetLeft() : 0);
                top = Math.max(rootWindowInsets.getSystemWindowInsetTop(), displayCutout != null ? displayCutout.getSafeInsetTop() : 0);
                right = Math.max(rootWindowInsets.getSystemWindowInsetRight(), displayCutout != null ? displayCutout.getSafeInsetRight() : 0);
                bottom = Math.max(rootWindowInsets.getSystemWindowInsetBottom(), displayCutout != null ? displayCutout.getSafeInsetBottom() : 0);
            }
            // E.g. root at screen x 0 and view at x 100 give dx -100, so a left inset of 24
            // becomes -76 and area.left stays 0 after intersecting.
            float dx = rootLocation[0] - viewLocation[0];
            float dy = rootLocation[1] - viewLocation[1];
            if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
                // RectF.intersect leaves area unchanged when the rectangles do not overlap.
                area.intersect(left + dx, top + dy, dx + rootView.getWidth() - right, dy + rootView.getHeight() - bottom);
            }
        }
        placeAt(viewW, viewH, anchor, area);
    }
}
