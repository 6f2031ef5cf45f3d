/*
 * Draws debug keylines over a carousel RecyclerView. onDraw walks keylines and, for each entry,
 * sets a color on the shared debugPaint. It then asks the CarouselLayoutManager which of two
 * branches applies and strokes either a vertical line at x = 0 or a horizontal line at y = 0. The
 * line's length comes from the layout manager's OrientationBounds, whose orientation value decides
 * whether the host's padding is left out.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.obnevio.chesslobby.online.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends RecyclerDecoration {

    /**
     * Shared by every line drawn. The constructor gives it a first stroke width and color, but
     * onDraw overwrites both on each pass.
     */
    public final Paint debugPaint = new Paint();
    public final List keylines = Collections.unmodifiableList(new ArrayList<>());

    public CarouselDebugDecoration() {
        debugPaint.setStrokeWidth(5.0F);
        debugPaint.setColor(-65281);
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView view) {
        Paint debugPaint = this.debugPaint;
        // Re-read from the dimension resource on every draw, replacing the constructor's 5-pixel
        // width.
        debugPaint.setStrokeWidth(
            view.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (AbstractMarker2 k : (List<AbstractMarker2>) keylines) {
            k.getClass();
            int marker = CarouselColors.marker;
            float progress = 0.0F;
            // With progress fixed at 0, remaining is 1, so each channel below equals the first
            // color's channel and the blend yields that color unchanged.
            float remaining = 1.0F - progress;
            // blend from magenta towards blue
            float a =
                (Color.alpha(-65281) * remaining) + (Color.alpha(-16776961) * progress);
            float r =
                (Color.red(-65281) * remaining) + (Color.red(-16776961) * progress);
            float g =
                (Color.green(-65281) * remaining)
                    + (Color.green(-16776961) * progress);
            float b =
                (Color.blue(-65281) * remaining) + (Color.blue(-16776961) * progress);
            int color =
                Color.argb((int) a, (int) r, (int) g, (int) b);
            debugPaint.setColor(color);
            // When the layout manager's O() check is true, the line runs down the left edge;
            // otherwise the code after this block draws along the top edge.
            if (((CarouselLayoutManager) view.getLayoutManager()).O()) {
                OrientationBounds bounds = ((CarouselLayoutManager) view.getLayoutManager()).i;
                int top;
                switch (bounds.orientation) {
                    case 0:
                        top = 0;
                        break;
                    default:
                        // For any orientation other than 0, the vertical span starts below the top
                        // padding and ends above the bottom padding; e.g. height 800 with paddings
                        // 16 and 24 draws from 16 to 776.
                        top = bounds.host.getPaddingTop();
                        break;
                }
                float l3 = top;
                OrientationBounds bounds2 = ((CarouselLayoutManager) view.getLayoutManager()).i;
                int bottom;
                switch (bounds2.orientation) {
                    case 0:
                        bottom = bounds2.host.height;
                        break;
                    default:
                        {
                            LayoutHost host = bounds2.host;
                            bottom = host.height - host.getPaddingBottom();
                            break;
                        }
                }
                c.drawLine(0.0F, l3, 0.0F, bottom, debugPaint);
                // Skips the horizontal branch so each keyline yields exactly one line.
                continue;
            }
            OrientationBounds bounds = ((CarouselLayoutManager) view.getLayoutManager()).i;
            int left;
            switch (bounds.orientation) {
                case 0:
                    // Mirror of the vertical case, with the roles swapped: orientation 0 keeps the
                    // left and right padding out of the span, while any other orientation spans
                    // the full width from 0.
                    left = bounds.host.getPaddingLeft();
                    break;
                default:
                    left = 0;
                    break;
            }
            float l3 = left;
            OrientationBounds bounds2 = ((CarouselLayoutManager) view.getLayoutManager()).i;
            int right;
            switch (bounds2.orientation) {
                case 0:
                    {
                        LayoutHost host = bounds2.host;
                        right = host.width - host.getPaddingRight();
                        break;
                    }
                default:
                    right = bounds2.host.width;
                    break;
            }
            c.drawLine(l3, 0.0F, right, 0.0F, debugPaint);
        }
    }
}
