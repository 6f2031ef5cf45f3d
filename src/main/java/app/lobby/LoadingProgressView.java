/*
 * Full-screen loading view that draws a background and a brand bitmap, then a progress bar,
 * floating particles and text inside a 1920x900 design canvas scaled to fit. setStep or
 * setProgress start a 220 ms eased animation from the current animated value to the new target,
 * spawning particles along the way. onDraw keeps requesting frames while that animation or young
 * particles are active. hideTask is posted 2.5 s after the view becomes visible unless a custom
 * label is set. The content description tracks the label and target percent for accessibility.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;
import com.obnevio.chesslobby.online.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public final class LoadingProgressView extends View implements ProgressView {
    public final Bitmap backgroundBitmap;
    /**
     * Coordinates in the 1920x900 design space, not in view pixels.
     */
    public final RectF barRect;
    public final Bitmap brandBitmap;
    public final boolean animationsDisabled;
    public final LinearGradient gradient;
    public final TaskRunner2 hideTask;
    public final Paint paint;
    /**
     * Holds Particle instances. It is capped at 25, with the oldest entries at the front.
     */
    public final ArrayList particles;
    public final String[] messages;
    public final Typeface typeface;
    /**
     * One-shot action, posted after the next onDraw and then cleared.
     */
    public ActionCallback firstFrameAction;
    public String customLabel;
    /**
     * Animated value at lastFrameTime. Together with toProgress and lastFrameTime it defines the
     * current eased segment.
     */
    public float fromProgress;
    public long lastFrameTime;
    public ProgressState stats;
    public int step;
    public float toProgress;

    public LoadingProgressView(MainActivity activity) {
        super(activity);
        this.backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launch_background);
        this.brandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launch_brand);
        this.paint = new Paint(3);
        this.typeface = Typeface.create("sans-serif-medium", 0);
        // A 452x12 bar centred horizontally in the 1920-wide design space.
        this.barRect = new RectF(682.0f, 750.0f, 1134.0f, 762.0f);
        this.gradient = new LinearGradient(this.barRect.left, 0.0f, this.barRect.right, 0.0f, new int[]{Color.rgb(51, 126, 152), Color.rgb(71, 148, 170), Color.rgb(100, 171, 184)}, null, Shader.TileMode.CLAMP);
        // A global animator duration scale of 0 turns off easing and particles entirely.
        this.animationsDisabled = Settings.Global.getFloat(activity.getContentResolver(), "animator_duration_scale", 1.0f) == 0.0f;
        this.particles = new ArrayList();
        // Rotating status messages, chosen by step in buildLabel.
        this.messages = new String[]{"正在为您超音速加载", "精彩牌局，马上就位", "好运正在赶来的路上"};
        this.hideTask = new TaskRunner2(13, this);
        setBackgroundColor(Color.rgb(193, 237, 243));
        setContentDescription("锦鲤棋牌，正在加载");
        setImportantForAccessibility(1);
    }

    /**
     * Step 0 to 8 maps linearly to progress, for example step 3 gives 3/8 = 0.375. Anything
     * outside that range throws.
     */
    public final void setStep(int i) {
        if (i < 0 || i > 8) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        this.step = i;
        setProgress(i / 8.0f);
    }

    /**
     * customLabel overrides everything. On odd steps with a positive total, the label shows loaded
     * and remaining megabytes, with loaded clamped into [0, total]. For example, 3145728 of
     * 10485760 bytes gives 3.0 MB and 7.0 MB. Otherwise messages[(step / 2) % 3] is used, so step
     * 4 picks index 2 and step 6 wraps to index 0.
     */
    public final String buildLabel() {
        String str = this.customLabel;
        if (str != null) {
            return str;
        }
        ProgressState progressState = this.stats;
        int i = this.step;
        if (i % 2 == 1 && progressState != null) {
            long j = progressState.total;
            if (j > 0) {
                long clampLong = CommonUtils2.clampLong(progressState.loaded, 0L, j);
                Object[] objArr = {Double.valueOf(clampLong / 1048576.0), Double.valueOf((progressState.total - clampLong) / 1048576.0)};
                Locale locale = Locale.ROOT;
                return String.format(locale, "已加载 %.1f MB，还剩 %.1f MB", Arrays.copyOf(objArr, 2));
            }
        }
        String[] strArr = this.messages;
        return strArr[(i / 2) % strArr.length];
    }

    public final void setProgress(float f) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // A target lower than the current target restarts the animation from 0 rather than easing
        // backwards. Otherwise the new segment starts at the value currently on screen, avoiding a
        // jump.
        float computeProgress = f < this.toProgress ? 0.0f : computeProgress(uptimeMillis);
        ArrayList arrayList = this.particles;
        ListUtils.removeWhereInList(arrayList, new ElapsedCheck(2, uptimeMillis));
        int i = 0;
        // Five particles are spread along the eased path from the current value to f, with start
        // times staggered by 220 * i / 5 ms, that is 0, 44, 88, 132 and 176 ms. The second value
        // is a pseudo-random fraction in [0, 1) derived from i and the target percent.
        if (!this.animationsDisabled && f > computeProgress) {
            int i2 = 0;
            while (i2 < 5) {
                float f2 = i2 / 5.0f;
                arrayList.add(new Particle((3.0f - f2 * 2.0f) * ((f - computeProgress) * f2 * f2) + computeProgress, ((i2 * 37) + ((int) (f * 100))) % 97 / 97.0f, (long) (220 * f2) + uptimeMillis));
                i2++;
            }
        }
        // Trims from the head, so the newest particles survive.
        while (arrayList.size() > 25) {
            arrayList.remove(i);
        }
        this.fromProgress = computeProgress;
        this.toProgress = f;
        this.lastFrameTime = uptimeMillis;
        updateDescription();
        invalidate();
    }

    /**
     * Always cancels a pending hide first, so repeated calls never stack posts. It reposts only
     * while attached, shown and without a custom label.
     */
    public final void scheduleHide() {
        TaskRunner2 taskRunner2 = this.hideTask;
        removeCallbacks(taskRunner2);
        if (isAttachedToWindow() && isShown() && this.customLabel == null) {
            postDelayed(taskRunner2, 2500L);
        }
    }

    /**
     * Smoothstep easing over 220 ms: t = elapsed / 220 clamped to [0, 1], value = from + (to -
     * from) * t² * (3 - 2t). For example, from 0.25 to 0.5 at 110 ms gives t = 0.5 and a value of
     * 0.375.
     */
    public final float computeProgress(long j) {
        if (this.animationsDisabled) {
            return this.toProgress;
        }
        float clampFloat = CommonUtils2.clampFloat(((float) (j - this.lastFrameTime)) / 220.0f, 0.0f, 1.0f);
        float f = this.fromProgress;
        return ((3.0f - (clampFloat * 2.0f)) * ((this.toProgress - f) * clampFloat * clampFloat)) + f;
    }

    public final void updateDescription() {
        // The percent comes from the target, not the animated value, so screen readers hear the
        // final figure at once.
        setContentDescription(buildLabel() + "，" + ((int) (this.toProgress * 100)) + '%');
    }

    public final ActionCallback getOnFirstFrame() {
        return this.firstFrameAction;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleHide();
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(this.hideTask);
        super.onDetachedFromWindow();
    }

    /**
     * The background is stretched to the whole view. The brand bitmap is scaled to cover and
     * centred: a 500x500 bitmap in a 1000x500 view scales by 2 to 1000x1000 and is offset 250
     * upward.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        long uptimeMillis = SystemClock.uptimeMillis();
        float computeProgress = computeProgress(uptimeMillis);
        Paint paint = this.paint;
        paint.setShader(null);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        canvas.drawBitmap(this.backgroundBitmap, null, rectF, paint);
        Bitmap bitmap = this.brandBitmap;
        float max = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float width = bitmap.getWidth() * max;
        float height = bitmap.getHeight() * max;
        float width2 = (getWidth() - width) / 2.0f;
        float height2 = (getHeight() - height) / 2.0f;
        canvas.drawBitmap(bitmap, null, new RectF(width2, height2, width2 + width, height2 + height), paint);
        // Uniform fit scale for the design canvas. Drawing after this point uses design
        // coordinates until restore.
        float min = Math.min(getWidth() / 1920.0f, getHeight() / 900.0f);
        canvas.save();
        canvas.translate(CommonUtils.centerOffset(min, 1920.0f, getWidth(), 2.0f), CommonUtils.centerOffset(min, 900.0f, getHeight(), 2.0f));
        canvas.scale(min, min);
        paint.setColor(Color.argb(46, 74, 126, 143));
        canvas.drawRoundRect(this.barRect, 6.0f, 6.0f, paint);
        // The gradient fill is skipped at zero so that no empty rounded rectangle is drawn.
        if (computeProgress > 0.0f) {
            paint.setShader(this.gradient);
            paint.setAlpha(255);
            RectF rectF2 = this.barRect;
            float f = rectF2.left;
            canvas.drawRoundRect(f, rectF2.top, CommonUtils.progressRight(rectF2, computeProgress, f), rectF2.bottom, 6.0f, 6.0f, paint);
            paint.setShader(null);
        }
        ArrayList arrayList = this.particles;
        boolean z2 = this.animationsDisabled;
        if (!z2) {
            Iterator it = arrayList.iterator();
            GameUtils.checkNotNullExpression(it, "iterator(...)");
            while (it.hasNext()) {
                Object next = it.next();
                GameUtils.checkNotNullExpression(next, "next(...)");
                Particle particle = (Particle) next;
                float f2 = uptimeMillis - particle.startTime;
                float f3 = particle.scale;
                // Lifetime grows with scale from 720 to 960 ms. Particles not yet started or
                // already expired are skipped.
                float f4 = (f3 * 240.0f) + 720.0f;
                if (!(f2 < 0.0f) && !(f2 >= f4)) {
                    float f5 = f2 / f4;
                    float left = this.barRect.left;
                    // Each particle drifts right by up to 14 + 40 * scale and rises by up to 20 +
                    // 43 * scale over its life. Its alpha follows sin(pi * t) * 135, so it fades
                    // in and out with a peak at mid-life.
                    float f6 = ((40.0f * f3) + 14.0f) * f5 + (this.barRect.width() * particle.phase + left);
                    if (!(f6 >= this.barRect.right + 12.0f)) {
                        float centerY = this.barRect.centerY() - ((43.0f * f3) + 20.0f) * f5;
                        paint.setColor(Color.argb(CommonUtils2.clampInt((int) (Math.sin(f5 * 3.141592653589793d) * 135), 0, 255), 48, 142, 175));
                        canvas.drawCircle(f6, centerY, Easing.easeValue(f5, 0.55f, 1.0f, (f3 * 1.6f) + 1.8f), paint);
                    }
                }
            }
        }
        paint.setColor(Color.rgb(53, 111, 135));
        paint.setTypeface(this.typeface);
        paint.setTextSize(34.0f);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The percentage is right-aligned at x 1238, just past the bar's right end at 1134, and
        // vertically centred on the bar using the font ascent and descent.
        canvas.drawText(CommonUtils.formatWithSuffix((int) (computeProgress * 100), "%"), 1238.0f, CommonUtils.baselineForCenter(paint.getFontMetrics().ascent, paint.getFontMetrics().descent, 2.0f, this.barRect.centerY()), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(27.0f);
        canvas.drawText(buildLabel(), 960.0f, 708.0f, paint);
        canvas.restore();
        if (!z2) {
            // Frames continue during the 220 ms easing window after the last setProgress.
            if (uptimeMillis - this.lastFrameTime < 220) {
                postInvalidateOnAnimation();
            } else if (arrayList != null && !arrayList.isEmpty()) {
                // Keep animating while any particle is younger than one second
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    if (uptimeMillis - ((Particle) it2.next()).startTime < 1000) {
                        postInvalidateOnAnimation();
                        break;
                    }
                }
            }
        }
        ActionCallback actionCallback = this.firstFrameAction;
        if (actionCallback != null) {
            // Cleared before posting, so the action runs after the first drawn frame only.
            this.firstFrameAction = null;
            post(new TaskRunner(this, actionCallback, 10));
        }
    }

    /**
     * Visibility toggles restart or cancel the hide timer, which keeps the 2.5 s delay measured
     * from when the view actually becomes visible.
     */
    @Override
    public final void onVisibilityAggregated(boolean z) {
        super.onVisibilityAggregated(z);
        if (z) {
            scheduleHide();
        } else {
            removeCallbacks(this.hideTask);
        }
    }

    public final void setOnFirstFrame(ActionCallback actionCallback) {
        this.firstFrameAction = actionCallback;
    }
}
