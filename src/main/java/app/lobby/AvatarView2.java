/*
 * Custom view with two drawing modes fixed by the constructor used. Mode 0 stretches a chosen
 * sub-rectangle of the cached panel bitmap across the whole view. Mode 1 draws a ring bitmap,
 * scaled once to 743x743, enlarged past the view and clipped to a circle, with the pivot kept at
 * the view centre. The loosely typed rect and scratch fields hold different objects per mode; they
 * are allocated once and reused on each draw.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class AvatarView2 extends View {
    public final int mode;
    public final Bitmap bitmap;
    /**
     * Mode 0 keeps a Rect source region of the bitmap here, mode 1 a RectF destination; the casts
     * in onDraw rely on this pairing.
     */
    public final Parcelable rect;
    /**
     * Mode 0 keeps a Rect destination here, mode 1 a Path for the circular clip.
     */
    public final Object scratch;
    public final Paint paint;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        switch (mode) {
            case 1:
                super.onSizeChanged(w, h, oldw, oldh);
                // A centred pivot makes any scale or rotation set on this view act around its
                // middle.
                this.setPivotX((float) w * 0.5F);
                this.setPivotY((float) h * 0.5F);
                break;
            default:
                super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (mode) {
            case 1:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                Bitmap source = this.bitmap;
                // A null ring bitmap leaves mode 1 drawing nothing.
                if (source != null) {
                    canvas.save();
                    Path clip = (Path) this.scratch;
                    clip.reset();
                    // The circle is centred in the view with a radius of half the width, so a
                    // non-square view is clipped according to its width.
                    clip.addCircle((float) this.getWidth() * 0.5F, (float) this.getHeight() * 0.5F, (float) this.getWidth() * 0.5F, Path.Direction.CW);
                    canvas.clipPath(clip);
                    // Draw the ring larger than the view so its edge is cut by the circle clip
                    float size = (float) this.getWidth() / 0.874F;
                    // For a 100 px wide view the ring side is about 114.4 and the inset about
                    // -7.2, so about 7.2 px spill past each edge before clipping.
                    float inset = ((float) this.getWidth() - size) * 0.5F;
                    RectF target = (RectF) this.rect;
                    target.set(inset, inset, inset + size, inset + size);
                    canvas.drawBitmap(source, (Rect) null, target, this.paint);
                    // restore removes the clip that was set after save.
                    canvas.restore();
                }
                break;
            default:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                Rect target2 = (Rect) this.scratch;
                int width = this.getWidth();
                int height = this.getHeight();
                // The destination covers the whole view, so the source region is stretched to the
                // view's size and aspect.
                target2.set(0, 0, width, height);
                Paint drawPaint = this.paint;
                canvas.drawBitmap(this.bitmap, (Rect) this.rect, target2, drawPaint);
        }
    }

    public AvatarView2(int srcLeft, int srcTop, int srcWidth, int srcHeight, Context context) {
        super(context);
        this.mode = 0;
        TicketBitmapCache cache = TicketBitmapCache.instance;
        Context viewContext = this.getContext();
        GameUtils.checkNotNullExpression(viewContext, "getContext(...)");
        this.bitmap = cache.loadTicketBitmap(viewContext, "panel");
        // Source region in bitmap pixels, built from left, top, width and height.
        this.rect = new Rect(srcLeft, srcTop, srcLeft + srcWidth, srcTop + srcHeight);
        this.scratch = new Rect();
        // Flag 2 enables bitmap filtering for smoother scaling.
        this.paint = new Paint(2);
        // Value 2 marks the view as not important for accessibility.
        this.setImportantForAccessibility(2);
    }

    public AvatarView2(MainActivity activity, MatchAssets assets) {
        super(activity);
        this.mode = 1;
        this.paint = new Paint(3);
        Bitmap ring = assets.ringBitmap;
        if (ring != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(ring, 743, 743, true);
            GameUtils.checkNotNullExpression(scaled, "createScaledBitmap(...)");
            ring = scaled;
        } else {
            ring = null;
        }
        this.bitmap = ring;
        this.rect = new RectF();
        this.scratch = new Path();
        this.setImportantForAccessibility(2);
        this.setClickable(false);
        // Layer type 2 renders the view in a hardware layer.
        this.setLayerType(2, (Paint) null);
    }
}
