/*
 * Single Property class whose id selects one of seven view properties for animation: ids 0 and 1
 * feed the top-left and bottom-right points of a ViewBoundsHolder, 2 moves a view's bottom-right
 * corner, 3 its top-left, 4 moves the whole view keeping its size, 5 is transition alpha, and any
 * other id is clip bounds. Points are rounded to whole pixels. Only id 5 and the default id return
 * a value from get; ids 0 to 4 return null and act as write-only.
 */
package app.lobby;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Property;
import android.view.View;

public final class PropertyAccessor extends Property {
    public final int id;

    public PropertyAccessor(Class type, String name, int id) {
        super(type, name);
        this.id = id;
    }

    @Override
    public final Object get(Object object) {
        switch (this.id) {
            case 0: {
                ViewBoundsHolder viewHolder = (ViewBoundsHolder) object;
                return null;
            }
            case 1: {
                ViewBoundsHolder viewHolder = (ViewBoundsHolder) object;
                return null;
            }
            case 2: {
                View view = (View) object;
                return null;
            }
            case 3: {
                View view = (View) object;
                return null;
            }
            case 4: {
                View view = (View) object;
                return null;
            }
            case 5: {
                View view = (View) object;
                return ViewUtils.IMPL.getTransitionAlpha(view);
            }
            default:
                return ((View) object).getClipBounds();
        }
    }

    @Override
    public final void set(Object object, Object obj) {
        switch (this.id) {
            case 0:
                ViewBoundsHolder viewHolder = (ViewBoundsHolder) object;
                PointF pointF = (PointF) obj;
                viewHolder.getClass();
                // The rounded x goes to topMargin and y to leftMargin, which are later passed as
                // the left and top edges.
                viewHolder.topMargin = Math.round(pointF.x);
                viewHolder.leftMargin = Math.round(pointF.y);
                // gravity and textSize count updates to the two corners; bounds are applied only
                // when both counts match, then both reset. Example: an id 0 set makes the counts 1
                // and 0 so nothing happens, and the following id 1 set makes them 1 and 1,
                // applying all four edges.
                viewHolder.gravity++;
                if (viewHolder.gravity == viewHolder.textSize) {
                    int left = viewHolder.topMargin;
                    int top = viewHolder.leftMargin;
                    ViewUtils.setLeftTopRightBottom(viewHolder.view, left, top, viewHolder.width, viewHolder.height);
                    viewHolder.gravity = 0;
                    viewHolder.textSize = 0;
                    return;
                }
                return;
            case 1:
                ViewBoundsHolder viewHolder2 = (ViewBoundsHolder) object;
                PointF pointF2 = (PointF) obj;
                viewHolder2.getClass();
                viewHolder2.width = Math.round(pointF2.x);
                viewHolder2.height = Math.round(pointF2.y);
                viewHolder2.textSize++;
                if (viewHolder2.gravity == viewHolder2.textSize) {
                    int left = viewHolder2.topMargin;
                    int top = viewHolder2.leftMargin;
                    int right = viewHolder2.width;
                    int bottom = viewHolder2.height;
                    ViewUtils.setLeftTopRightBottom(viewHolder2.view, left, top, right, bottom);
                    viewHolder2.gravity = 0;
                    viewHolder2.textSize = 0;
                    return;
                }
                return;
            case 2:
                View view = (View) object;
                PointF pointF3 = (PointF) obj;
                // Keeps left and top and sets right and bottom from the point.
                ViewUtils.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(pointF3.x), Math.round(pointF3.y));
                return;
            case 3:
                View view2 = (View) object;
                PointF pointF4 = (PointF) obj;
                // Sets left and top from the point and keeps right and bottom, so the size
                // changes.
                ViewUtils.setLeftTopRightBottom(view2, Math.round(pointF4.x), Math.round(pointF4.y), view2.getRight(), view2.getBottom());
                return;
            case 4:
                View view3 = (View) object;
                PointF pointF5 = (PointF) obj;
                int roundedX = Math.round(pointF5.x);
                int roundedY = Math.round(pointF5.y);
                // Translates while keeping size. Example: a 100 by 50 view and point (10.6, 20.4)
                // get left 11, top 20, right 111, bottom 70.
                ViewUtils.setLeftTopRightBottom(view3, roundedX, roundedY, view3.getWidth() + roundedX, view3.getHeight() + roundedY);
                return;
            case 5:
                View view4 = (View) object;
                // The value must be a Float; anything else fails the cast.
                ViewUtils.IMPL.setTransitionAlpha(view4, ((Float) obj).floatValue());
                return;
            default:
                ((View) object).setClipBounds((Rect) obj);
                return;
        }
    }
}
