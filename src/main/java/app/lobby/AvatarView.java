/*
 * Renders a circular player avatar in one of two modes chosen by searching. One mode is a
 * center-cropped portrait inside a gold gradient ring; the other is a glowing orb holding the
 * theme's search bitmap, with a rotating arc and a tilted orbit. onSizeChanged precomputes the
 * scaled orb bitmap and the ring gradient that onDraw reads, so both follow the current size.
 * setPortrait and setSearching redraw at once; glow and spin are read on every draw, but changing
 * them does not invalidate the view.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

/** 圆形头像：普通状态为圆形裁剪头像加金色边框，搜索状态为发光光圈与旋转弧线。 */
public final class AvatarView extends View {

    /**
     * Radii as fractions of size in portrait mode, or of the orb diameter in search mode.
     */
    private static final float RING_R = 0.4525F;
    private static final float ARC_R = 0.48F;
    private static final float ORBIT_R = 0.56F;

    public final int glowColor = Color.rgb(166, 242, 255);
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Path clip = new Path();
    public final MatchAssets theme;
    public LinearGradient ringGradient;
    public Bitmap portrait;
    public Bitmap scaledPortrait;
    public boolean searching;
    public float glow = 0.5F;

    public float spin;

    public AvatarView(MainActivity activity, MatchAssets theme) {
        super(activity);
        this.theme = theme;
        // Below API 28, hardware rendering ignores setShadowLayer on shapes, so a software layer
        // keeps the glow and orbit shadows.
        if (Build.VERSION.SDK_INT < 28) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public final Bitmap getPortrait() { return portrait; }

    public final boolean getSearching() { return searching; }

    @Override
    public final void onDraw(Canvas canvas) {
        float legacy = 156f;
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() * 0.5F;
        float cy = getHeight() * 0.5F;
        float r = size * 0.435F;
        Paint p = bitmapPaint;
        p.reset();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        if (searching) {
            // Search geometry scales from a 156-pixel reference width, using width rather than the
            // smaller side: width 312 gives scale 2, an orb of 284 and an orbR of about 123.5.
            float scale = getWidth() / legacy;
            float orb = scale * 142F;
            float orbR = 0.435F * orb;
            fill.setColor(glowColor);
            fill.setShadowLayer(Easing.lerp(glow, 7f, 12f, scale), 0, 0,
                    Color.argb(LobbyUtils.roundToIntFloat((0.45F + glow * 0.3F) * 255), Color.red(glowColor), Color.green(glowColor), Color.blue(glowColor)));
            canvas.drawCircle(cx, cy, orbR, fill);
            fill.clearShadowLayer();
            Bitmap searchOrb = scaledPortrait;
            if (searchOrb != null) {
                canvas.save();
                clip.reset();
                clip.addCircle(cx, cy, orbR, Path.Direction.CW);
                canvas.clipPath(clip);
                // The search bitmap is drawn at orbR / 0.764, larger than the clip circle, and
                // shifted down by 0.013 of the orb, so the clip trims its edges.
                float portraitR = orbR / 0.764F;
                canvas.drawBitmap(searchOrb, null,
                        new RectF(cx - portraitR, cy - portraitR + (0.013F * orb), cx + portraitR, cy + portraitR + (0.013F * orb)), p);
                canvas.restore();
            }
            p.setColor(glowColor);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(2 * scale);
            canvas.drawCircle(cx, cy, orbR, p);
            float arcR = ARC_R * orb;
            p.setStrokeWidth(3 * scale);
            p.setStrokeCap(Paint.Cap.ROUND);
            canvas.save();
            // The arc sweeps 100.8 degrees from a 10.8-degree start and is rotated by spin times
            // 75 degrees; the orbit ellipse below turns 72 degrees per unit of spin from a -20
            // degree tilt.
            canvas.rotate(spin * 75F, cx, cy);
            canvas.drawArc(cx - arcR, cy - arcR, cx + arcR, cy + arcR, 10.8F, 100.8F, false, p);
            canvas.restore();
            p.setStrokeWidth(2.5F * scale);
            p.setColor(Color.argb(235, Color.red(glowColor), Color.green(glowColor), Color.blue(glowColor)));
            p.setShadowLayer(4 * scale, 0, 0, Color.argb(89, Color.red(glowColor), Color.green(glowColor), Color.blue(glowColor)));
            canvas.save();
            canvas.rotate(-20F + spin * 72F, cx, cy);
            float orbitX = ORBIT_R * orb;
            float orbitY = orb * 0.14F;
            canvas.drawOval(cx - orbitX, cy - orbitY, cx + orbitX, cy + orbitY, p);
            canvas.restore();
            p.clearShadowLayer();
            p.setStyle(Paint.Style.FILL);
            return;
        }
        // A cream disc reaches innerStroke beyond the portrait radius and shows behind the ring.
        p.setColor(Color.rgb(249, 240, 212));
        float innerStroke = size * 0.035F;
        canvas.drawCircle(cx, cy, r + innerStroke, p);
        canvas.save();
        clip.reset();
        clip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.clipPath(clip);
        Bitmap headshot = portrait;
        if (headshot != null) {
            RectF dest = new RectF(cx - r, cy - r, cx + r, cy + r);
            // Center-crop: the larger scale makes the image cover dest, and src is the centered
            // region of dest's aspect. For example, a 200x100 headshot into a 100x100 dest gives
            // scale 1 and src (50, 0, 150, 100).
            float scale = Math.max(dest.width() / headshot.getWidth(), dest.height() / headshot.getHeight());
            float w = dest.width() / scale;
            float h = dest.height() / scale;
            Rect src = new Rect((int) ((headshot.getWidth() - w) / 2), (int) ((headshot.getHeight() - h) / 2),
                    (int) ((headshot.getWidth() + w) / 2), (int) ((headshot.getHeight() + h) / 2));
            canvas.drawBitmap(headshot, src, dest, p);
        }
        canvas.restore();
        p.setAlpha(255);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(innerStroke);
        p.setShader(ringGradient);
        // The ring at 0.4525 of size with a stroke of 0.035 spans 0.435 to 0.47, so its inner edge
        // meets the portrait clip exactly at r.
        canvas.drawCircle(cx, cy, RING_R * size, p);
        p.setShader(null);
        p.setStrokeWidth(size * 0.004F);
        p.setColor(Color.rgb(255, 236, 173));
        // A thin light line at 0.468 of size sits near the ring's outer edge, and a dark line
        // outlines the portrait at r.
        canvas.drawCircle(cx, cy, 0.468F * size, p);
        p.setColor(Color.rgb(150, 113, 55));
        canvas.drawCircle(cx, cy, r, p);
        p.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float legacy = 156f;
        float size = Math.min(w, h);
        // Matches the diameter of the drawn search bitmap, 2 * orbR / 0.764; width 156 gives about
        // 161.7, which becomes 162 after roundToIntFloat.
        int searchSize = LobbyUtils.roundToIntFloat(w / legacy * 142f * 0.87F / 0.764F);
        // createScaledBitmap rejects sizes of zero or less, so even tiny views get a one-pixel
        // bitmap.
        if (searchSize < 1) {
            searchSize = 1;
        }
        Bitmap orb = theme.searchOrbBitmap;
        // With no theme orb bitmap, search mode draws the glow and strokes without a picture.
        scaledPortrait = orb != null ? Bitmap.createScaledBitmap(orb, searchSize, searchSize, true) : null;
        float cx = w * 0.5F;
        float cy = h * 0.5F;
        float outer = RING_R * size;
        // The gradient runs diagonally across the ring's bounding square and clamps beyond it,
        // starting and ending on the same dark gold.
        ringGradient = new LinearGradient(cx - outer, cy - outer, cx + outer, cy + outer,
                new int[] {
                        Color.rgb(150, 105, 40),
                        Color.rgb(239, 206, 124),
                        Color.rgb(255, 241, 184),
                        Color.rgb(204, 153, 64),
                        Color.rgb(247, 220, 142),
                        Color.rgb(150, 105, 40),
                },
                new float[] { 0f, 0.22F, 0.45F, 0.61F, 0.82F, 1f },
                Shader.TileMode.CLAMP);
    }

    public final void setPortrait(Bitmap value) {
        portrait = value;
        invalidate();
    }

    public final void setSearching(boolean value) {
        searching = value;
        invalidate();
    }
}
