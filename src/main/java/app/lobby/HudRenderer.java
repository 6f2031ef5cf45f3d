/*
 * Draws per-seat lobby HUD pieces onto an Android Canvas: rank badges beside an anchor rectangle,
 * status labels over an ink backdrop or a ready check, an animated sprite ring whose consumed part
 * is masked away by a sweep gradient, a pulsing robot icon, and a banner combining a panel, that
 * pulse and a text label. The constructor loads every bitmap once. The draw methods then share a
 * few reused Paint objects and rectangles, setting them again before each use. Per-slot
 * SweepGradientState objects carry the last fraction, elapsed time and shader between
 * drawSweepRing calls. drawPulse lazily builds a chain of downscaled robot copies that
 * releaseBitmaps frees.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;

import com.obnevio.chesslobby.online.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public final class HudRenderer {
    /**
     * Label colors that drawStatus picks by status text; any status it does not list gets
     * colorDefault.
     */
    public static final int colorDefault;
    public static final int colorSecond;
    public static final int colorThird;
    public static final int colorLower;
    public static final int colorAlert;
    public static final int colorGold;
    /**
     * Dark fill with alpha 235 of 255, used behind both the pulse tile and the hosting banner.
     */
    public static final int colorPanelBackground;
    /**
     * Null until the first drawPulse call and again after releaseBitmaps; once built, entry 0 is
     * robotBitmap itself and each later entry is half the width of the one before.
     */
    public ButtonList scaledBitmaps;
    public final Paint paint;
    /**
     * Holds 160px animation cells in 4 columns; drawSweepRing picks one cell per frame index.
     */
    public final Bitmap spriteAtlas;
    public final Paint atlasPaint;
    /**
     * srcRect and dstRect are overwritten on every drawSweepRing call instead of being allocated
     * per frame.
     */
    public final Rect srcRect;
    public final RectF dstRect;
    /**
     * With DST_IN, whatever this paint draws keeps the pixels already in the layer only where the
     * shader's alpha is nonzero, scaling them by that alpha.
     */
    public final Paint maskPaint;
    public final Paint textPaint;
    public final Typeface typeface;
    public final Typeface semiBoldTypeface;
    public final Bitmap inkBitmap;
    public final Bitmap checkBitmap;
    /**
     * Map from rank text to badge bitmap; it is held as Object and cast back to Map in
     * drawRankBadge.
     */
    public final Object rankBitmaps;
    public final Bitmap robotBitmap;
    /**
     * One cache per ring slot, so drawSweepRing accepts only slots 0 to 3.
     */
    public final SweepGradientState[] sweepStates;

    static {
        Color.rgb(125, 214, 250);
        int i2 = Color.rgb(232, 199, 143);
        colorDefault = i2;
        int i3 = Color.rgb(125, 222, 245);
        colorSecond = i3;
        int i4 = Color.rgb(255, 176, 89);
        colorThird = i4;
        int i5 = Color.rgb(207, 166, 255);
        colorLower = i5;
        int i6 = Color.rgb(255, 94, 94);
        colorAlert = i6;
        int i7 = Color.rgb(245, 204, 112);
        colorGold = i7;
        int i8 = Color.argb(235, 6, 26, 43);
        colorPanelBackground = i8;
    }

    public HudRenderer(Context context) {
        GameUtils.checkParameterNotNull(context, "context");
        // Flag 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, which gives smooth scaled bitmaps.
        Paint paint = new Paint(3);
        this.paint = paint;
        KeyValue[] rankEntries = new KeyValue[4];
        Bitmap atlasBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.avatar_ember_atlas);
        this.spriteAtlas = atlasBitmap;
        this.atlasPaint = new Paint(3);
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        Paint paint2 = new Paint();
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.maskPaint = paint2;
        this.textPaint = new Paint(1);
        Typography typography = Typography.INSTANCE;
        this.typeface = typography.getTitleTypeface(context);
        // Weight 600 of the body family, used by the hosting banner text.
        this.semiBoldTypeface = typography.getBodyTypeface(600, context);
        this.inkBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.xinhua_hud_ink);
        Bitmap readyBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.player_ready_check);
        this.checkBitmap = readyBitmap;
        Bitmap upperBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.xinhua_rank_upper);
        rankEntries[0] = new KeyValue("上游", upperBitmap);
        Bitmap secondBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.xinhua_rank_second);
        rankEntries[1] = new KeyValue("二游", secondBitmap);
        Bitmap thirdBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.xinhua_rank_third);
        rankEntries[2] = new KeyValue("三游", thirdBitmap);
        Bitmap lowerBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.xinhua_rank_lower);
        rankEntries[3] = new KeyValue("下游", lowerBitmap);
        // Only these four keys resolve, so drawRankBadge draws nothing for any other rank string.
        this.rankBitmaps = MapFactory.mapOf(rankEntries);
        this.robotBitmap = TableSkinManager.INSTANCE.loadBitmap(context.getResources(), R.drawable.xinhua_hud_robot);
        SweepGradientState[] sweepGradientStateArr = new SweepGradientState[4];
        for (int index = 0; index < 4; index++) {
            SweepGradientState sweepGradientState = new SweepGradientState();
            // NaN never equals any value, so the first drawSweepRing pass on each slot always
            // builds a shader.
            sweepGradientState.position = Float.NaN;
            sweepGradientStateArr[index] = sweepGradientState;
        }
        this.sweepStates = sweepGradientStateArr;
    }

    /**
     * Applies defaults by bit mask before delegating: bit 512 forces sweep off and bit 1024
     * replaces cornerRadius with 4.05; other bits are ignored. For example, mask 1536 draws an
     * unmasked ring with radius 4.05.
     */
    public static void drawRingWithDefaults$default(HudRenderer hudRenderer, Canvas canvas, int slot, float centerX, float centerY, float scale, Float remaining, float total, Double time, Float opacity, boolean sweep, float cornerRadius, int mask) {
        hudRenderer.drawSweepRing(canvas, slot, centerX, centerY, scale, remaining, total, time, opacity, (mask & 512) != 0 ? false : sweep, (mask & 1024) != 0 ? 4.05f : cornerRadius);
    }

    /**
     * Returns false without drawing for an unknown rank. Sizes scale with the anchor width taken
     * as 54 units: the badge is 30 by 60 units, sits 3 units outside the anchor and is vertically
     * centered. For a 108-wide anchor the unit is 2, so the badge is 60 by 120, and on the left
     * side its left edge is anchor.left - 66.
     */
    public final boolean drawRankBadge(Canvas canvas, RectF anchor, String rank, boolean leftSide) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        Bitmap bitmap = (Bitmap) ((Map) this.rankBitmaps).get(rank);
        if (bitmap == null) {
            return false;
        }
        float unit = anchor.width() / 54.0f;
        float badgeWidth = 30.0f * unit;
        float badgeHeight = 60.0f * unit;
        float gap = 3.0f * unit;
        float left = leftSide ? (anchor.left - gap) - badgeWidth : anchor.right + gap;
        float top = anchor.centerY() - (badgeHeight / 2);
        Paint paint2 = this.paint;
        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
        // A null source rect draws the whole bitmap stretched into the badge rectangle.
        canvas.drawBitmap(bitmap, (Rect) null, new RectF(left, top, badgeWidth + left, badgeHeight + top), paint2);
        return true;
    }

    /**
     * Draws text horizontally centered on x. The baseline is shifted so the glyphs are vertically
     * centered on centerY: ascent is negative, so with ascent -20 and descent 6 the baseline lands
     * at centerY + 7.
     */
    public final void drawLabel(Canvas canvas, String text, float x, float centerY, float textSize, int color, Typeface labelTypeface, float shadowRadius) {
        Paint paint2 = this.textPaint;
        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setTypeface(labelTypeface);
        paint2.setTextSize(textSize);
        paint2.setColor(color);
        paint2.setTextAlign(Paint.Align.CENTER);
        if (shadowRadius > 0.0f) {
            // The shadow falls straight down by its own radius, in black at 153 of 255 alpha.
            paint2.setShadowLayer(shadowRadius, 0.0f, shadowRadius, Color.argb(153, 0, 0, 0));
        }
        canvas.drawText(text, x, centerY - ((paint2.getFontMetrics().ascent + paint2.getFontMetrics().descent) / 2.0f), paint2);
        // Clears the shadow so later users of textPaint do not inherit it.
        paint2.clearShadowLayer();
    }

    /**
     * Static helper that draws through the given renderer's paints; status must be non-null
     * because equals is called on it. The ready string draws only the check bitmap; every other
     * status draws an ink backdrop with the status text over it.
     */
    public static void drawStatus(HudRenderer renderer, Canvas canvas, float centerX, float top, float scale, String status) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        boolean ready = status.equals("已准备");
        Paint paint2 = renderer.paint;
        if (ready) {
            // The check sits in a 54*scale box described in 88 units: its center is 5.5 units in
            // from the left edge and 6.5 up from the bottom, and it is 32 units wide. At scale 1
            // this is centerX - 23.6, top + 50.0, half-size about 9.8.
            float size = 54.0f * scale;
            float two = 2;
            float checkX = (5.5f * size) / 88.0f + (centerX - size / two);
            float checkY = top + size - (size * 6.5f) / 88.0f;
            float half = 32.0f * size / 88.0f / two;
            paint2.reset();
            paint2.setAntiAlias(true);
            paint2.setFilterBitmap(true);
            canvas.drawBitmap(renderer.checkBitmap, (Rect) null, new RectF(checkX - half, checkY - half, checkX + half, checkY + half), paint2);
            return;
        }
        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
        // Draws the ink slightly translucent, 225 of 255.
        paint2.setAlpha(225);
        // The ink is 64*scale wide and 28*scale tall, with its bottom 8.4*scale below top, so most
        // of it sits above top.
        float inkHalfWidth = 32 * scale;
        float inkBottom = 8.4f * scale + top;
        RectF inkRect = new RectF(centerX - inkHalfWidth, inkBottom - 28 * scale, inkHalfWidth + centerX, inkBottom);
        canvas.drawBitmap(renderer.inkBitmap, (Rect) null, inkRect, paint2);
        int color;
        switch (status) {
            case "三游":
                color = colorThird;
                break;
            case "下游":
                color = colorLower;
                break;
            case "二游":
                color = colorSecond;
                break;
            case "包庄":
                color = colorAlert;
                break;
            default:
                color = colorDefault;
                break;
        }
        // Text is 23*scale in the title typeface, with a shadow radius equal to scale.
        renderer.drawLabel(canvas, status, centerX, inkRect.centerY(), 23 * scale, color, renderer.typeface, scale);
    }

    /**
     * Updates the slot's cached state, then draws one atlas frame scaled around the center. When
     * sweep is on and the fraction is below 1, the consumed part is masked out clockwise from the
     * top. Opacity defaults to 1 when remaining is given and to 0 otherwise, clamped to 0..1.
     */
    public final void drawSweepRing(Canvas canvas, int slot, float centerX, float centerY, float scale, Float remaining, float total, Double time, Float opacity, boolean sweep, float cornerRadius) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        SweepGradientState sweepGradientState = this.sweepStates[slot];
        float clampFloat = CommonUtils2.clampFloat(opacity != null ? opacity.floatValue() : remaining != null ? 1.0f : 0.0f, 0.0f, 1.0f);
        if (remaining != null) {
            // Fraction is remaining over total, clamped; a total of zero or less yields 0, which
            // suppresses drawing. Remaining 15 of total 20 gives fraction 0.75 and stored elapsed
            // time 5.
            sweepGradientState.fraction = total > 0.0f ? CommonUtils2.clampFloat(remaining.floatValue() / total, 0.0f, 1.0f) : 0.0f;
            sweepGradientState.timestamp = CommonUtils2.nonNegative(((double) total) - ((double) remaining.floatValue()));
        } else if (clampFloat == 0.0f) {
            sweepGradientState.fraction = 0.0f;
        }
        // Nothing is drawn when opacity, fraction or scale is zero or less.
        if (clampFloat != 0.0f && !(sweepGradientState.fraction <= 0.0f) && !(scale <= 0.0f)) {
            // The caller's time wins; otherwise the elapsed time saved from total minus remaining
            // drives the frame. Elapsed 1.25 gives 15 % 12 = frame 3, the cell at (480, 0).
            double elapsed = time != null ? time.doubleValue() : sweepGradientState.timestamp;
            // 12 animation frames laid out as a 4-column sprite sheet of 160px cells
            int frame = (ValueAnimator.areAnimatorsEnabled() && !Double.isInfinite(elapsed) && !Double.isNaN(elapsed)) ? (int) ((long) (CommonUtils2.nonNegative(elapsed) * 12) % 12) : 0;
            int cellLeft = frame % 4 * 160;
            int cellTop = frame / 4 * 160;
            Rect rect = this.srcRect;
            rect.set(cellLeft, cellTop, cellLeft + 160, cellTop + 160);
            // Half-size is about 46.96*scale, so the 160px cell is stretched to a square about
            // 93.9*scale wide.
            float halfSize = 27.0f * scale * 1.7391304f;
            RectF rectF = this.dstRect;
            rectF.set(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize);
            Paint paint2 = this.atlasPaint;
            // Opacity maps to paint alpha, for example 0.5 to about 128.
            paint2.setAlpha(LobbyUtils.roundToIntFloat(clampFloat * 255.0f));
            if (sweep) {
                float fraction = sweepGradientState.fraction;
                // A full ring needs no mask and falls through to the plain draw.
                if (!(fraction >= 1.0f)) {
                    // Walk the consumed part along a rounded square outline and turn the end point into an angle
                    double radius = CommonUtils2.clampDouble((double) cornerRadius, 0.0d, 27.0d);
                    double straight = 27.0d - radius;
                    double two = 2;
                    double arc = (3.141592653589793d * radius) / two;
                    double quarters = (1.0d - ((double) CommonUtils2.clampFloat(fraction, 0.0f, 1.0f))) * ((double) 4);
                    int quadrant = (int) quarters;
                    // The outline is a rounded square of half-side 27. Each quarter of its
                    // perimeter runs from a side's midpoint along the straight part, around one
                    // corner arc and along the next straight part. The result is a turn fraction
                    // from 0 to 1, despite the name degrees. Fraction 0.75 gives quarters 1.0,
                    // quadrant 1, distance 0, so degrees = 90/360 = 0.25.
                    double quarterLength = two * straight + arc;
                    double distance = (quarters - ((double) quadrant)) * quarterLength;
                    double atan2;
                    if (distance <= straight) {
                        atan2 = Math.atan2(distance, 27.0d);
                    } else if (distance < straight + arc) {
                        double angle = (distance - straight) / radius;
                        atan2 = Math.atan2((Math.sin(angle) * radius) + straight, (Math.cos(angle) * radius) + straight);
                    } else {
                        atan2 = Math.atan2(27.0d, quarterLength - distance);
                    }
                    double quadrantDegrees = quadrant * 90;
                    float degrees = (float) (Math.toDegrees(atan2) + quadrantDegrees) / 360.0f;
                    // The shader is rebuilt only when the edge moves.
                    if (sweepGradientState.position != degrees) {
                        double edge = (double) degrees;
                        float[] fArr = new float[6];
                        fArr[0] = 0.0f;
                        fArr[1] = 1.0f;
                        fArr[2] = (float) 0.028d;
                        fArr[3] = (float) (1 - 0.028d);
                        // Stops bracket the edge and the 0/1 seam by 0.028 each side, wrapped into
                        // [0, 1). They must be sorted because SweepGradient needs increasing
                        // positions.
                        double before = edge - 0.028d;
                        fArr[4] = (float) (before - Math.floor(before));
                        double after = edge + 0.028d;
                        fArr[5] = (float) (after - Math.floor(after));
                        Arrays.sort(fArr);
                        // Drop duplicate stops from the sorted array
                        int count = 1;
                        for (int k = 1; k < 6; k++) {
                            float stop = fArr[k];
                            if (stop != fArr[count - 1]) {
                                fArr[count] = stop;
                                count++;
                            }
                        }
                        // The array shrinks when edge plus or minus 0.028 lands exactly on another
                        // stop.
                        if (count != 6) {
                            fArr = Arrays.copyOf(fArr, count);
                            GameUtils.checkNotNullExpression(fArr, "copyOf(...)");
                        }
                        int length = fArr.length;
                        int[] iArr = new int[length];
                        for (int k = 0; k < length; k++) {
                            double stop = fArr[k];
                            double start = stop - 0.028d;
                            double end = stop + 0.028d;
                            double previousOverlap = CommonUtils2.nonNegative(Math.min(end, 0.0d) - Math.max(start, edge - 1.0d));
                            double overlap = CommonUtils2.nonNegative(Math.min(end, 1.0d) - Math.max(start, edge)) + previousOverlap;
                            // Each stop's alpha is the share of a 0.056-wide window around it that
                            // covers the remaining arc [edge, 1], counting copies shifted by one
                            // turn each way. This softens both ends. With edge 0.25, stop 0.25
                            // gets about half alpha, 0.278 full and 0.222 zero.
                            iArr[k] = Color.argb(LobbyUtils.roundToInt(255 * CommonUtils2.clampDouble((CommonUtils2.nonNegative(Math.min(end, 2.0d) - Math.max(start, edge + 1.0d)) + overlap) / 0.056d, 0.0d, 1.0d)), 255, 255, 255);
                        }
                        sweepGradientState.shader = new SweepGradient(0.0f, 0.0f, iArr, fArr);
                        sweepGradientState.position = degrees;
                    }
                    // Draws the frame into an offscreen layer bounded by dstRect. The DST_IN
                    // rectangle then multiplies it by the gradient's alpha before the layer is
                    // composited. Translating to the center matches the gradient's origin, and
                    // rotating by -90 moves its zero angle from the right to the top.
                    // restoreToCount undoes both transforms.
                    int saveLayer = canvas.saveLayer(rectF, (Paint) null);
                    canvas.drawBitmap(this.spriteAtlas, rect, rectF, paint2);
                    canvas.translate(centerX, centerY);
                    canvas.rotate(-90.0f);
                    Paint paint3 = this.maskPaint;
                    paint3.setShader(sweepGradientState.shader);
                    float negativeHalf = -halfSize;
                    canvas.drawRect(negativeHalf, negativeHalf, halfSize, halfSize, paint3);
                    canvas.restoreToCount(saveLayer);
                    return;
                }
            }
            // Plain draw, reached when sweep is off or the ring is full.
            canvas.drawBitmap(this.spriteAtlas, rect, rectF, paint2);
        }
    }

    /**
     * Draws a rounded dark tile with a light outline and the robot icon inside. Its size and layer
     * alpha breathe with sin(2.4 * seconds), a period of about 2.6 seconds. With animators
     * disabled the wave is held at 0.
     */
    public final void drawPulse(Canvas canvas, float centerX, float centerY, float scale, float size, Double time) {
        float wave;
        // Seconds since 2001-01-01 UTC
        double seconds = time != null ? time.doubleValue() : System.currentTimeMillis() / 1000.0d - 978307200.0d;
        if (ValueAnimator.areAnimatorsEnabled()) {
            wave = (float) Math.sin(seconds * 2.4d);
        } else {
            wave = 0.0f;
        }
        // The eased factor scales the half-size, corner, stroke width and icon inset alike.
        float ease = Easing.ease(wave, 0.035f, 1, scale);
        float two = 2;
        float half = size / two * ease;
        RectF rectF = new RectF(centerX - half, centerY - half, centerX + half, centerY + half);
        // Layer alpha swings between 204 and 255 as the wave runs from -1 to 1, or stays 255 with
        // animators off. The layer extends scale beyond the tile on each side so the outline is
        // kept.
        int saveLayerAlpha = canvas.saveLayerAlpha(rectF.left - scale, rectF.top - scale, rectF.right + scale, rectF.bottom + scale, ValueAnimator.areAnimatorsEnabled() ? LobbyUtils.roundToIntFloat((wave * 0.1f + 0.9f) * 255) : 255);
        Paint paint2 = this.paint;
        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setColor(colorPanelBackground);
        float corner = 5 * ease;
        canvas.drawRoundRect(rectF, corner, corner, paint2);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(0.7f * ease);
        paint2.setColor(Color.argb(153, 125, 214, 250));
        canvas.drawRoundRect(rectF, corner, corner, paint2);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setFilterBitmap(true);
        // Restores full alpha after the 153-alpha outline color, since paint alpha also applies to
        // bitmaps.
        paint2.setAlpha(255);
        float inset = two * ease;
        rectF.inset(inset, inset);
        float width = rectF.width();
        ButtonList bitmaps = this.scaledBitmaps;
        if (bitmaps == null) {
            // Build a chain of halved copies down to 32px wide
            ButtonList createBufferPool = CommonUtils2.createBufferPool();
            Bitmap scaled = this.robotBitmap;
            createBufferPool.add(scaled);
            while (scaled.getWidth() > 32) {
                // Dimensions round up when halved: a 75px width becomes 38, then 19, where the
                // loop stops because 19 is not above 32.
                scaled = Bitmap.createScaledBitmap(scaled, (scaled.getWidth() + 1) / 2, (scaled.getHeight() + 1) / 2, true);
                createBufferPool.add(scaled);
            }
            bitmaps = CommonUtils2.recycleIfEmpty(createBufferPool);
            this.scaledBitmaps = bitmaps;
        }
        // Pick the smallest copy that is still at least as wide as the target
        ListIterator iterator = bitmaps.listIterator(bitmaps.size());
        Object candidate;
        do {
            if (!iterator.hasPrevious()) {
                candidate = null;
                break;
            }
            candidate = iterator.previous();
        } while (!(((Bitmap) candidate).getWidth() >= width));
        Bitmap source = (Bitmap) candidate;
        canvas.drawBitmap(source == null ? (Bitmap) ListOps.first(bitmaps) : source, (Rect) null, rectF, paint2);
        canvas.restoreToCount(saveLayerAlpha);
    }

    /**
     * Lays out a pill 37*scale tall whose width is the measured text plus 56*scale. The pulse icon
     * is centered 24.5*scale from the left edge, and the text starts 43*scale in, leaving 13*scale
     * on the right. The label is white (-1) and has no shadow.
     */
    public final void drawHostingBanner(Canvas canvas, float centerX, float centerY, float scale) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        Paint paint2 = this.textPaint;
        paint2.reset();
        paint2.setAntiAlias(true);
        paint2.setTypeface(this.semiBoldTypeface);
        float textSize = 14 * scale;
        paint2.setTextSize(textSize);
        float measureText = paint2.measureText("托管中，点击任意位置取消");
        float two = 2;
        float halfWidth = (7 * scale + (23 * scale + 26 * scale) + measureText) / two;
        float halfHeight = 18.5f * scale;
        RectF rectF = new RectF(centerX - halfWidth, centerY - halfHeight, halfWidth + centerX, centerY + halfHeight);
        Paint paint3 = this.paint;
        paint3.reset();
        paint3.setAntiAlias(true);
        paint3.setColor(colorPanelBackground);
        float corner = 12 * scale;
        canvas.drawRoundRect(rectF, corner, corner, paint3);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(0.8f * scale);
        paint3.setColor(Color.argb(140, 125, 214, 250));
        canvas.drawRoundRect(rectF, corner, corner, paint3);
        // The pulse receives a fixed size of 23 together with scale.
        drawPulse(canvas, 24.5f * scale + rectF.left, centerY, scale, 23.0f, (Double) null);
        drawLabel(canvas, "托管中，点击任意位置取消", measureText / two + (43 * scale + rectF.left), centerY, textSize, -1, this.semiBoldTypeface, 0.0f);
    }

    /**
     * Recycles every halved copy and drops the cache, so the next drawPulse rebuilds it. A copy
     * must not be drawn after this call.
     */
    public final void releaseBitmaps() {
        ButtonList buttonList = this.scaledBitmaps;
        if (buttonList != null) {
            // The first entry is the shared source bitmap and is not recycled
            Iterator it = ListOps.drop(1, buttonList).iterator();
            while (it.hasNext()) {
                ((Bitmap) it.next()).recycle();
            }
        }
        this.scaledBitmaps = null;
    }
}
