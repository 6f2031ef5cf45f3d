/*
 * Draws a speech-bubble button with three dots and handles its touches. The button sits on a 1870
 * by 841 design canvas that is scaled to fit the view. updateBounds recomputes its 56 dp box from
 * the current view size before every draw and every touch, so drawing and hit-testing always
 * agree. A gesture that starts inside the box while enabled is tracked until up or cancel. onTap
 * runs only for an up that ends inside the box without the finger moving past touch slop, and
 * callback runs after every event the button handles.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class ChatBubbleButton {
    public final Context context;
    /**
     * Optional source of the layout height; when null, updateBounds uses the view height passed
     * in.
     */
    public final ValueProvider heightProvider;
    public final ValueProvider onTap;
    public final ActionHandler2 callback;
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint(1);
    /**
     * pressed drives the dimmed drawing and tracking means this button owns the current gesture.
     * moved latches once the finger leaves touch slop and stays set until the next down.
     */
    public boolean pressed;
    public boolean tracking;
    public boolean moved;
    public float downX;
    public float downY;

    public ChatBubbleButton(Context context, ValueProvider callback, ValueProvider tap) {
        this(context, callback, null, tap);
    }

    public ChatBubbleButton(Context context, ValueProvider callback, ValueProvider heightProvider, ValueProvider tap) {
        GameUtils.checkParameterNotNull(context, "context");
        this.context = context;
        // Stored as ActionHandler2 but invoked through ValueProvider in onTouchEvent, so the
        // object passed must implement both.
        this.callback = (ActionHandler2) callback;
        this.heightProvider = heightProvider;
        this.onTap = tap;
    }

    public final void draw(Canvas canvas, int viewWidth, int viewHeight, float bottomInset, float topInset) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        updateBounds(viewWidth, viewHeight);
        float density = this.context.getResources().getDisplayMetrics().density;
        canvas.save();
        // After translating to the box corner and scaling by density, every path coordinate below
        // is in dp inside a 56 by 56 box.
        canvas.translate(this.bounds.left, this.bounds.top);
        canvas.scale(density, density);
        if (this.pressed) {
            // When pressed, the whole button is drawn into a layer with alpha 209 of 255, about 82
            // percent opacity. The extra restore below pops this layer before the outer save is
            // restored.
            canvas.saveLayerAlpha(0.0f, 0.0f, 56.0f, 56.0f, 209);
        }
        Path path = Easing.linePath(16.0f, 13.0f, 40.0f, 13.0f);
        path.quadTo(45.0f, 13.0f, 45.0f, 18.0f);
        path.lineTo(45.0f, 31.0f);
        path.quadTo(45.0f, 36.0f, 40.0f, 36.0f);
        path.lineTo(26.0f, 36.0f);
        path.lineTo(19.0f, 42.0f);
        path.lineTo(19.0f, 36.0f);
        path.lineTo(16.0f, 36.0f);
        path.quadTo(11.0f, 36.0f, 11.0f, 31.0f);
        path.lineTo(11.0f, 18.0f);
        path.quadTo(11.0f, 13.0f, 16.0f, 13.0f);
        path.close();
        GlossPainter.drawGloss(canvas, path, new RectF(11.0f, 13.0f, 45.0f, 42.0f), 0.75f);
        this.paint.setShader(null);
        this.paint.setStyle(android.graphics.Paint.Style.FILL);
        this.paint.setColor(Color.argb(240, 255, 255, 255));
        // Three dots at x 21, 28 and 35 dp on y 25, radius 1.5 dp. They sit inside the bubble
        // body, which spans 11 to 45 by 13 to 36 dp, with its tail reaching down to 42.
        float[] fArr = {21.0f, 28.0f, 35.0f};
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(fArr[i], 29.0f - 4.0f, 1.5f, this.paint);
        }
        if (this.pressed) {
            canvas.restore();
        }
        canvas.restore();
    }

    public final boolean onTouchEvent(MotionEvent event, int viewWidth, int viewHeight, float bottomInset, float topInset, boolean enabled) {
        GameUtils.checkParameterNotNull(event, "event");
        updateBounds(viewWidth, viewHeight);
        boolean result = false;
        switch (event.getActionMasked()) {
            case 0:
                // ACTION_DOWN claims the gesture only when enabled and inside the box; returning
                // false leaves the gesture to other handlers.
                if (!enabled || !this.bounds.contains(event.getX(), event.getY())) {
                    return false;
                }
                this.tracking = true;
                this.pressed = true;
                this.moved = false;
                this.downX = event.getX();
                this.downY = event.getY();
                break;
            case 1:
                if (!this.tracking) {
                    return false;
                }
                // Read before tracking is cleared, so a tap counts only if the finger never left
                // slop and lifted inside the box.
                boolean insideTap = !this.moved && this.bounds.contains(event.getX(), event.getY());
                this.tracking = false;
                this.pressed = false;
                if (insideTap) {
                    this.onTap.getValue();
                    break;
                }
                break;
            case 2:
                if (!this.tracking) {
                    return false;
                }
                int slop = ViewConfiguration.get(this.context).getScaledTouchSlop();
                // With a slop of 16 px, a drag of 20 px in x sets moved. pressed then stays false
                // for the rest of the gesture, even if the finger returns.
                if (Math.abs(event.getX() - this.downX) > ((float) slop) || Math.abs(event.getY() - this.downY) > ((float) slop)) {
                    this.moved = true;
                }
                if (!this.moved && this.bounds.contains(event.getX(), event.getY())) {
                    result = true;
                }
                this.pressed = result;
                break;
            case 3:
                if (!this.tracking) {
                    return false;
                }
                this.tracking = false;
                this.pressed = false;
                break;
            default:
                // Other actions, such as extra pointers, are consumed while tracking but skip the
                // callback.
                return this.tracking;
        }
        ((ValueProvider) this.callback).getValue();
        return true;
    }

    // Drops the gesture in progress as ACTION_CANCEL does (BoardTask, when the panel this button opens takes over).
    public final void stop() {
        this.tracking = false;
        this.pressed = false;
    }

    public final void updateBounds(int viewWidth, int viewHeight) {
        float density = this.context.getResources().getDisplayMetrics().density;
        int height = this.heightProvider != null ? ((Number) this.heightProvider.getValue()).intValue() : viewHeight;
        // Uniform scale that fits the design canvas; for example, a 935 by 841 view gives min(0.5,
        // 1.0) = 0.5.
        float scale = Math.min(((float) viewWidth) / 1870.0f, ((float) height) / 841.0f);
        // The right edge sits 28 dp right of design x 1773 and the box is 56 dp wide, so design x
        // 1773 marks its center. cy is design y 640 plus the vertical centering offset.
        float right = (1773.0f * scale) + CommonUtils.centerOffset(scale, 1870.0f, (float) viewWidth, 2.0f) + (28.0f * density);
        float cy = (640.0f * scale) + CommonUtils.centerOffset(scale, 841.0f, (float) height, 2.0f);
        this.bounds.set(right - (56.0f * density), cy - (density * 28.0f), right, cy + (density * 28.0f));
    }
}
