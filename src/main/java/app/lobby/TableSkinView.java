/*
 * Draws a battle table background in one of two modes set by the constructor. Skin mode stretches
 * a decoded table bitmap over the view and overlays a watermark for the matching skin index.
 * Ornament mode draws mirrored line-and-diamond ornaments plus two rules in fixed design
 * coordinates. The two modes store different types in the same fields, so skinBitmap, skinIndex
 * and decoration must be read the way the current mode stored them.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.obnevio.chesslobby.online.R;

public final class TableSkinView extends View {
    public final int mode;
    /**
     * Holds a Bitmap in skin mode and a LinearGradient in ornament mode.
     */
    public final Object skinBitmap;
    public final Paint paint;
    /**
     * Holds the skin position 0..2 in skin mode, but the ornament color in ornament mode.
     */
    public final int skinIndex;
    /**
     * Holds the watermark drawer in skin mode and the diamond Path in ornament mode.
     */
    public final Object decoration;

    public TableSkinView(Context context, int skinDrawable) {
        super(context);
        this.mode = 1; // SKIN_BITMAP
        int[] resources = new int[] {
                R.drawable.xinhua_battle_table_skin_1,
                R.drawable.xinhua_battle_table_skin_2,
                R.drawable.xinhua_battle_table_skin_3
        };
        int result = -1;
        int max = 3;
        for (int i = 0; i < max; i++) {
            if (skinDrawable == resources[i]) {
                result = i;
                break;
            }
        }
        // A drawable outside the three skins gets index 0 for the watermark, although its own
        // bitmap is still decoded and drawn.
        this.skinIndex = result >= 0 ? result : 0;
        Resources resources2 = getResources();
        this.skinBitmap = BitmapFactory.decodeResource(resources2, skinDrawable);
        // Flags 3 enable anti-aliasing and bitmap filtering for the scaled skin.
        this.paint = new Paint(3);
        Object factory = AppUtils.getBattleTableInstance(context);
        this.decoration = factory;
        setImportantForAccessibility(2);
    }

    public TableSkinView(Context context) {
        super(context);
        this.mode = 0; // ORNAMENT
        GameUtils.checkParameterNotNull(context, "context");
        this.paint = new Paint(1);
        this.skinIndex = Color.rgb(125, 167, 142);
        // Fades from transparent (0) at x 174 to the ornament color at x 268, matching the line
        // drawn in drawOrnament.
        LinearGradient gradient = new LinearGradient(174.0f, 0.0f, 268.0f, 0.0f, 0, this.skinIndex, Shader.TileMode.CLAMP);
        this.skinBitmap = gradient;
        // Diamond with a half-size of 7 around the origin.
        Path path = Easing.newPath(0.0f, -7.0f, 7.0f, 0.0f);
        path.lineTo(0.0f, 7.0f);
        path.lineTo(-7.0f, 0.0f);
        path.close();
        this.decoration = path;
        setImportantForAccessibility(2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0: // ORNAMENT
                GameUtils.checkParameterNotNull(canvas, "canvas");
                drawOrnament(canvas);
                canvas.save();
                // Mirrors about x 555, so the left ornament spanning x 174 to 268 reappears at x
                // 842 to 936.
                canvas.scale(-1.0f, 1.0f, 555.0f, 325.0f);
                drawOrnament(canvas);
                canvas.restore();

                Paint paint = this.paint;
                paint.setColor(Color.rgb(185, 205, 185));
                paint.setStrokeWidth(1.5f);
                canvas.drawLine(62.0f, 542.0f, 1044.0f, 542.0f, paint);
                paint.setColor(Color.rgb(45, 86, 70));
                paint.setStrokeWidth(2.0f);
                canvas.drawLine(790.0f, 568.0f, 790.0f, 602.0f, paint);
                return;

            default: // SKIN_BITMAP
                GameUtils.checkParameterNotNull(canvas, "canvas");
                super.onDraw(canvas);
                Object object = this.skinBitmap;
                if (object != null) {
                    Bitmap bitmap = (Bitmap) object;
                    // Stretches the bitmap to the full view, ignoring its aspect ratio.
                    RectF dst = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                    canvas.drawBitmap(bitmap, null, dst, this.paint);
                }

                RectF bounds = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
                ((BrandWatermark) this.decoration).drawWatermark(this.skinIndex, canvas, bounds);
                return;
        }
    }

    public void drawOrnament(Canvas canvas) {
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f);
        paint.setColor(this.skinIndex);
        LinearGradient gradient = (LinearGradient) this.skinBitmap;
        paint.setShader(gradient);
        canvas.drawLine(174.0f, 325.0f, 268.0f, 325.0f, paint);
        // The shader is removed so the diamonds use the plain ornament color.
        paint.setShader(null);

        canvas.save();
        canvas.translate(291.0f, 325.0f);
        // Draws an outline diamond at (291, 325), then a filled diamond at 0.56 scale about 14.6
        // units left of it, and a dot of radius about 1.7 units about 11.8 units to its right.
        Path path = (Path) this.decoration;
        canvas.drawPath(path, paint);
        canvas.scale(0.56f, 0.56f);
        paint.setStyle(Paint.Style.FILL);
        canvas.translate(-26.0f, 0.0f);
        canvas.drawPath(path, paint);
        canvas.translate(47.0f, 0.0f);
        canvas.drawCircle(0.0f, 0.0f, 3.0f, paint);
        canvas.restore();
    }
}
