/*
 * Draws and hit-tests a corner tab over a ChatBubbleButton. The tab fades and slides between a
 * collapsed state, shown as three dots at the right edge, and a shown state. The progress value,
 * from 0 collapsed to 1 fully shown, drives all drawing; setExpanded animates it and reset snaps
 * it. Touch handling records a press and turns movement past touch slop into a drag. On a clean
 * tap it either opens the tab or calls onTap. updateBounds runs at the start of both draw and
 * onTouchEvent, so the hit box follows the current size and state.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ExpandableTab {
    public final Context context;
    public final MainActivityAction2 invalidator;
    public final GameTask scaleSource;
    public final GameTask onTap;
    public final ChatBubbleButton renderer;
    public final Handler handler;
    public final RectF bounds;
    public final Paint paint;
    public final Path tabPath;
    /**
     * The running progress animation, or null; kept so that setExpanded and reset can cancel it
     * before changing state.
     */
    public ValueAnimator animator;
    /**
     * While false, setExpanded and reset target progress 1 and every clean tap goes straight to
     * onTap.
     */
    public boolean collapsible;
    public boolean expanded;
    public float progress;
    public boolean pressed;
    public boolean dragged;
    public float downX;
    public float downY;
    public final LayoutRunnable autoCollapseTask;

    public ExpandableTab(Context context, MainActivityAction2 invalidator, GameTask scaleSource, GameTask onTap) {
        this.context = context;
        this.invalidator = invalidator;
        this.scaleSource = scaleSource;
        this.onTap = onTap;
        this.renderer = new ChatBubbleButton(context, invalidator, scaleSource, new ResourceFactory(24));
        this.handler = new Handler(Looper.getMainLooper());
        this.bounds = new RectF();
        this.paint = new Paint(1);
        // Bubble outline in dp inside a 56 dp square: a rounded box from x 11 to 45 and y 13 to
        // 36, with a tail reaching down to y 42 at its lower left.
        this.tabPath = EaseKt.startPath(16.0f, 13.0f, 40.0f, 13.0f);
        tabPath.quadTo(45.0f, 13.0f, 45.0f, 18.0f);
        tabPath.lineTo(45.0f, 31.0f);
        tabPath.quadTo(45.0f, 36.0f, 40.0f, 36.0f);
        tabPath.lineTo(26.0f, 36.0f);
        tabPath.lineTo(19.0f, 42.0f);
        tabPath.lineTo(19.0f, 36.0f);
        tabPath.lineTo(16.0f, 36.0f);
        tabPath.quadTo(11.0f, 36.0f, 11.0f, 31.0f);
        tabPath.lineTo(11.0f, 18.0f);
        tabPath.quadTo(11.0f, 13.0f, 16.0f, 13.0f);
        tabPath.close();
        this.progress = 1.0f;
        this.autoCollapseTask = new LayoutRunnable(9, this);
    }

    public final void draw(Canvas canvas, int width, int height, float bottomKeepoutPx, float topObscuredPx) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        updateBounds(topObscuredPx, width, height);
        float density = context.getResources().getDisplayMetrics().density;
        // Matches the hit box: updateBounds spans the 56 dp ending 16 dp above the visible bottom,
        // whose middle is 44 dp above it.
        float centerY = (height - topObscuredPx) - (44.0f * density);
        if (progress < 1.0f) {
            // Dots fade out over the first half of the expansion: progress 0 gives alpha 180, 0.25
            // gives 90, and 0.5 or more gives 0.
            int dotAlpha = (int) (CommonUtils2.clampFloat(1.0f - (progress * 2.0f), 0.0f, 1.0f) * 180);
            paint.setColor(Color.argb(dotAlpha, 202, 237, 230));
            for (int i = -1; i < 2; i++) {
                canvas.drawCircle(width - (14.0f * density), CommonUtils.stepOffset(i, 7.0f, density, centerY), 1.5f * density, paint);
            }
        }
        if (progress > 0.0f) {
            // Shifts the bubble right as it collapses: 12 dp at progress 0, 6 dp at 0.5, none at
            // 1.
            float slide = (1.0f - progress) * 12.0f * density;
            // A press that is not a drag dims the bubble to 82%; at progress 1 that gives alpha
            // 209.
            int alpha = (int) (255 * progress * ((pressed && !dragged) ? 0.82f : 1.0f));
            // Fits an 1870-by-841 design frame using the smaller ratio; the button center is
            // design x 1773 plus the centering offset.
            float fitScale = Math.min(width / 1870.0f, ((Number) scaleSource.getValue()).floatValue() / 841.0f);
            float centerX = fitScale * 1773.0f + CommonUtils.centeredOffset(fitScale, 1870.0f, width, 2.0f);
            int saveCount;
            // An offscreen layer is made only when transparency is needed. Its rect reaches 42 dp
            // right of center rather than 30, which covers the slide of up to 12 dp.
            if (alpha < 255) {
                float openWidth = 30.0f * density;
                saveCount = canvas.saveLayerAlpha(centerX - openWidth, centerY - openWidth, 42.0f * density + centerX, centerY + openWidth, alpha);
            } else {
                saveCount = canvas.save();
            }
            canvas.translate(slide, 0.0f);
            // The fill goes under the renderer and the outline over it.
            if (collapsible) {
                drawTab(canvas, centerX, centerY, density, false);
            }
            renderer.draw(canvas, width, height, bottomKeepoutPx, topObscuredPx);
            if (collapsible) {
                drawTab(canvas, centerX, centerY, density, true);
            }
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Moves the origin to the top-left of a 56 dp square centered on the point and scales by
     * density, so tabPath's dp units become pixels and the 1.1 stroke is in dp. The style is reset
     * to FILL because the shared paint is also used for the dots.
     */
    public final void drawTab(Canvas canvas, float centerX, float centerY, float density, boolean isOutline) {
        canvas.save();
        canvas.translate(centerX - (28.0f * density), centerY - (28.0f * density));
        canvas.scale(density, density);
        paint.setStyle(isOutline ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(1.1f);
        paint.setColor(isOutline ? Color.argb(242, 255, 255, 255) : Color.argb(214, 19, 76, 73));
        canvas.drawPath(tabPath, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.restore();
    }

    /**
     * A down outside bounds returns false so the event can go elsewhere; later events are claimed
     * only while a press is active.
     */
    public final boolean onTouchEvent(MotionEvent event, int width, int height, float bottomKeepoutPx, float topObscuredPx) {
        GameUtils.checkParameterNotNull(event, "event");
        updateBounds(topObscuredPx, width, height);
        switch (event.getActionMasked()) {
            case 0:
                if (!bounds.contains(event.getX(), event.getY())) {
                    return false;
                }
                pressed = true;
                dragged = false;
                downX = event.getX();
                downY = event.getY();
                // A new press cancels the pending 3 s task; the release posts it again if the tab
                // is still expanded.
                handler.removeCallbacks(autoCollapseTask);
                break;
            case 1:
            case 3:
                if (!pressed) {
                    return false;
                }
                // A click needs an up (not a cancel), no drag, and the finger still inside the
                // bounds.
                boolean clicked = event.getActionMasked() == 1 && !dragged && bounds.contains(event.getX(), event.getY());
                pressed = false;
                if (clicked) {
                    // On a non-collapsible or open tab, a tap fires onTap. setExpanded(false)
                    // leaves a non-collapsible tab at progress 1 but collapses an open one. A tap
                    // on the collapsed tab only opens it.
                    if (!collapsible || expanded) {
                        setExpanded(false);
                        onTap.getValue();
                    } else {
                        setExpanded(true);
                    }
                } else if (expanded) {
                    handler.postDelayed(autoCollapseTask, 3000L);
                }
                break;
            case 2:
                if (!pressed) {
                    return false;
                }
                int scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                // Movement past the system touch slop on either axis marks a drag, which blocks
                // the click and the pressed dimming; both paths redraw and consume the event.
                if ((Math.abs(event.getX() - downX) > ((float) scaledTouchSlop)) || (Math.abs(event.getY() - downY) > ((float) scaledTouchSlop))) {
                    dragged = true;
                    break;
                }
                invalidator.getValue();
                return true;
            default:
                return pressed;
        }
        invalidator.getValue();
        return true;
    }

    /**
     * Snaps to the resting state without animation: progress 0 when collapsible, otherwise 1.
     */
    public final void reset() {
        handler.removeCallbacks(autoCollapseTask);
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        animator = null;
        expanded = false;
        progress = collapsible ? 0.0f : 1.0f;
        pressed = false;
        dragged = false;
        invalidator.getValue();
    }

    public final void setExpanded(boolean expand) {
        handler.removeCallbacks(autoCollapseTask);
        expanded = expand;
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // A non-collapsible tab always targets 1, so setExpanded(false) never hides it.
        float to = (!collapsible || expand) ? 1.0f : 0.0f;
        if (expand && collapsible) {
            handler.postDelayed(autoCollapseTask, 3000L);
        }
        // With nothing to animate the redraw still runs, so a cleared press is shown.
        if (progress == to) {
            invalidator.getValue();
            return;
        }
        // Starts from the current progress rather than an end value; the duration is a fixed 420
        // ms whatever the distance.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(progress, to);
        ofFloat.setDuration(420L);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        ofFloat.addUpdateListener(new SwitchedUpdateListener(6, this));
        ofFloat.start();
        animator = ofFloat;
        invalidator.getValue();
    }

    public final void updateBounds(float topObscuredPx, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        float centerY = (height - topObscuredPx) - (16.0f * density);
        if (!collapsible || expanded) {
            float fitScale = Math.min(width / 1870.0f, ((Number) scaleSource.getValue()).floatValue() / 841.0f);
            float fitLeft = CommonUtils.centeredOffset(fitScale, 1870.0f, width, 2.0f);
            float centerX = (1773.0f * fitScale) + fitLeft;
            bounds.set(centerX - (28.0f * density), centerY - (56.0f * density), centerX + (28.0f * density), centerY + 0.0f);
            return;
        }
        float tabLeft = width - (28.0f * density);
        bounds.set(tabLeft, centerY - (56.0f * density), width + 0.0f, centerY + 0.0f);
    }
}
