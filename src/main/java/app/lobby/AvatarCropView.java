/*
 * Shows a bitmap behind a circular window that the user pans with one finger and pinch-zooms with
 * two, then exports the framed square. onSizeChanged computes the smallest scale that covers the
 * window and sets ready; until then drawing shows only the background and touches are swallowed.
 * circleRect and imageRect derive the window and the scaled, panned image from the current view
 * size, scale and offset, and clampOffset, onDraw and cropBitmap all build on those two. Touch
 * handling changes scale and offset, clamps them and invalidates.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public final class AvatarCropView extends View {
    public final Bitmap bitmap;
    public final Paint bitmapPaint;
    public final Paint borderPaint;
    public final Paint clipPaint;
    /**
     * Finger spacing from the previous pinch event; 0 means the next two-finger move only seeds it
     * and does not scale.
     */
    public float lastDistance;
    public float lastX;
    public float lastY;
    public float minScale;
    /**
     * Pan of the image centre from the circle centre in view pixels, held within the range
     * clampOffset allows.
     */
    public float offsetX;
    public float offsetY;
    public boolean ready;
    public final Paint shadowPaint;
    /**
     * View pixels per bitmap pixel, kept between minScale and 4 * minScale by pinch handling.
     */
    public float scale;

    /**
     * i is the fill colour for everything outside the circle. z picks a thicker white border with
     * a translucent black shadow ring; otherwise the border is thinner and tinted, with no shadow.
     */
    public AvatarCropView(Context context, Bitmap bitmap, int i, boolean z) {
        super(context);
        GameUtils.checkParameterNotNull(bitmap, "source");
        this.bitmap = bitmap;
        // Flags 3 enable anti-aliasing and bitmap filtering for smoother scaled drawing.
        this.bitmapPaint = new Paint(3);
        Paint paint = new Paint(1);
        paint.setColor(i);
        this.clipPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(z ? 1.8f : 1.3f);
        paint2.setColor(z ? -1 : Color.rgb(207, 184, 137));
        this.borderPaint = paint2;
        // The shadow copies the border paint, so it inherits the stroke style, then gets its own
        // width and colour. shadowPaint stays null when z is false.
        this.shadowPaint = z ? new Paint(paint2) : null;
        Paint paint3 = this.shadowPaint;
        if (paint3 != null) {
            paint3.setStrokeWidth(3.5f);
            paint3.setColor(Color.argb(66, 0, 0, 0));
        }
        this.minScale = 1.0f;
        this.scale = 1.0f;
    }

    /**
     * Square window centred in the view, with a side of min(width, height) - 34 passed to
     * CommonUtils2.maxFloat with 1. In a 400x300 view the side is 266 and the rect is (67, 17,
     * 333, 283).
     */
    public final RectF circleRect() {
        float clampFloat = CommonUtils2.maxFloat(Math.min(getWidth(), getHeight()) - 34.0f, 1.0f);
        return new RectF((getWidth() - clampFloat) / 2.0f, (getHeight() - clampFloat) / 2.0f, (getWidth() + clampFloat) / 2.0f, (getHeight() + clampFloat) / 2.0f);
    }

    /**
     * Bitmap size times scale, centred on the circle centre and then shifted by the pan offset.
     */
    public final RectF imageRect() {
        float width = this.bitmap.getWidth() * this.scale;
        float height = this.bitmap.getHeight() * this.scale;
        RectF circleRectF = circleRect();
        float f = width / 2.0f;
        float f2 = height / 2.0f;
        return new RectF(circleRectF.centerX() - f + this.offsetX, circleRectF.centerY() - f2 + this.offsetY, circleRectF.centerX() + f + this.offsetX, circleRectF.centerY() + f2 + this.offsetY);
    }

    public final void clampOffset() {
        RectF circleRectF = circleRect();
        RectF imageRect = imageRect();
        // Each axis may shift by half the amount the image exceeds the circle, so the image edge
        // never enters the window. An image no larger than the circle gets a limit of 0, and a 600
        // px wide image over a 266 circle allows offsetX in [-167, 167].
        float max = Math.max(0.0f, (imageRect.width() - circleRectF.width()) / 2.0f);
        float max2 = Math.max(0.0f, (imageRect.height() - circleRectF.height()) / 2.0f);
        this.offsetX = CommonUtils2.clampFloat(this.offsetX, -max, max);
        this.offsetY = CommonUtils2.clampFloat(this.offsetY, -max2, max2);
    }

    public final Bitmap cropBitmap() {
        RectF circleRectF = circleRect();
        RectF imageRect = imageRect();
        // Maps the circle's top-left corner into bitmap pixels by dividing its view distance from
        // the image corner by scale, limited to the bitmap bounds.
        float clampFloat = CommonUtils2.clampFloat((circleRectF.left - imageRect.left) / this.scale, 0.0f, this.bitmap.getWidth());
        float clampFloat2 = CommonUtils2.clampFloat((circleRectF.top - imageRect.top) / this.scale, 0.0f, this.bitmap.getHeight());
        // The source side is the circle width in bitmap pixels, cut down so the square stays
        // inside the bitmap, and raised to 1 if truncation leaves less. For a 1000x800 bitmap in a
        // 266 circle at scale 0.3325 with no pan, the source square is (100, 0, 900, 800).
        int minFloat = (int) CommonUtils2.minFloat(circleRectF.width() / this.scale, Math.min(this.bitmap.getWidth() - clampFloat, this.bitmap.getHeight() - clampFloat2));
        if (minFloat < 1) {
            minFloat = 1;
        }
        // Output is always 512x512 ARGB_8888 on a white background. The circle mask is not applied
        // here, so the result is the full square behind the window.
        Bitmap createBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        GameUtils.checkNotNullExpression(createBitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawColor(-1);
        canvas.drawBitmap(this.bitmap, new Rect((int) clampFloat, (int) clampFloat2, (int) (clampFloat + minFloat), (int) (clampFloat2 + minFloat)), new RectF(0.0f, 0.0f, 512.0f, 512.0f), this.bitmapPaint);
        return createBitmap;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // Painted before the ready check, so a view that has not been sized shows only this
        // colour.
        canvas.drawColor(Color.rgb(244, 247, 247));
        if (!this.ready) {
            return;
        }
        RectF circleRectF = circleRect();
        RectF imageRect2 = imageRect();
        canvas.drawBitmap(this.bitmap, (Rect) null, imageRect2, this.bitmapPaint);
        Path path = new Path();
        // EVEN_ODD turns the circle into a hole in the full-view rectangle, so the fill covers
        // only the area outside the window.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), Path.Direction.CW);
        path.addCircle(circleRectF.centerX(), circleRectF.centerY(), circleRectF.width() / 2.0f, Path.Direction.CW);
        canvas.drawPath(path, this.clipPaint);
        // The shadow ring is drawn first so the border stroke lies on top of it.
        Paint paint = this.shadowPaint;
        if (paint != null) {
            canvas.drawCircle(circleRectF.centerX(), circleRectF.centerY(), circleRectF.width() / 2.0f, paint);
        }
        canvas.drawCircle(circleRectF.centerX(), circleRectF.centerY(), circleRectF.width() / 2.0f, this.borderPaint);
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        RectF circleRectF = circleRect();
        // The larger of the two ratios makes the scaled bitmap cover the circle on both axes. A
        // 1000x800 bitmap in a 266 circle gives max(0.266, 0.3325) = 0.3325.
        this.minScale = Math.max(circleRectF.width() / ((float) this.bitmap.getWidth()), circleRectF.height() / ((float) this.bitmap.getHeight()));
        // Every size change resets zoom and pan to this fit.
        this.scale = this.minScale;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.ready = true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        GameUtils.checkParameterNotNull(motionEvent, "event");
        // Returning true even before ready keeps the rest of the gesture coming to this view.
        if (!this.ready) {
            return true;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Action codes: 0 down, 1 up, 2 move, 3 cancel, 5 extra pointer down, 6 extra pointer up.
        if (actionMasked == 0) {
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            this.lastDistance = 0.0f;
        } else if (actionMasked == 1 || actionMasked == 3) {
            this.lastDistance = 0.0f;
            clampOffset();
            invalidate();
        } else if (actionMasked == 2) {
            if (motionEvent.getPointerCount() >= 2) {
                float pointerDistance = pointerDistance(motionEvent);
                float f = this.lastDistance;
                if (f > 0.0f && pointerDistance > 0.0f) {
                    // Scale changes by the ratio of new to old finger spacing, limited to minScale
                    // through 4 * minScale. At scale 0.5, spacing going from 200 to 300 gives
                    // 0.75.
                    this.scale = CommonUtils2.clampFloat((this.scale * pointerDistance) / f, this.minScale, this.minScale * 4.0f);
                }
                this.lastDistance = pointerDistance;
                clampOffset();
            } else {
                // Panning follows pointer 0 by its movement since the last event.
                this.offsetX += motionEvent.getX() - this.lastX;
                this.offsetY += motionEvent.getY() - this.lastY;
                clampOffset();
            }
            // The last position is refreshed after pinches too, so a return to one finger does not
            // jump by the movement made while pinching.
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            invalidate();
        } else if (actionMasked == 5) {
            if (motionEvent.getPointerCount() >= 2) {
                // Seeds the spacing when a second finger lands, so the first pinch move already
                // has a baseline.
                this.lastDistance = pointerDistance(motionEvent);
            }
        } else if (actionMasked == 6) {
            // Continue tracking the pointer that stays down
            int actionIndex = motionEvent.getActionIndex() == 0 ? 1 : 0;
            this.lastX = motionEvent.getX(actionIndex);
            this.lastY = motionEvent.getY(actionIndex);
            // Clearing the spacing makes any later pinch reseed before it scales.
            this.lastDistance = 0.0f;
            clampOffset();
            invalidate();
        }
        return true;
    }

    /**
     * Distance between pointers 0 and 1, or 0 with fewer than two; a 0 result makes the move
     * handler skip scaling.
     */
    public static float pointerDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() < 2) {
            return 0.0f;
        }
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }
}
