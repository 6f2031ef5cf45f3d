/*
 * Draws one of four small icons. The constructor sets mode, configures the single Paint and stores
 * what that mode needs in payload: a name string (mode 0), MatchAssets (mode 1), a background
 * gradient (mode 2) or an Icon2 glyph (mode 3). onDraw casts payload back by mode, so payload must
 * keep the type its constructor gave it. Modes 0, 2 and 3 draw in a small unit grid scaled to the
 * view's size, inside a save and restore so the scaling does not leak into later drawing.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class IconView3 extends View {
    public Object payload;
    public final Paint paint;
    public final int mode;

    /**
     * Flags 3 combine anti-aliasing and bitmap filtering, which smooths the stretched button
     * bitmap; the colour is set later, and only when no bitmap exists.
     */
    public IconView3(MainActivity mainActivity, MatchAssets matchAssets) {
        super(mainActivity);
        this.mode = 1;
        this.payload = matchAssets;
        this.paint = new Paint(3);
    }

    public IconView3(ClubLobbyView clubLobbyView) {
        super(clubLobbyView.getContext());
        this.mode = 2;
        Paint paint = new Paint(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
        // The gradient runs from y 0 to 56, the full height of the 56-unit grid onDraw uses in
        // this mode, and clamps outside that range.
        this.payload = new LinearGradient(0.0f, 0.0f, 0.0f, 56.0f, Color.rgb(251, 250, 234), Color.rgb(225, 237, 221), Shader.TileMode.CLAMP);
        // Value 2 keeps this decorative view out of accessibility services; mode 3 does the same.
        setImportantForAccessibility(2);
    }

    public IconView3(Context context, String str) {
        super(context);
        this.mode = 0;
        this.payload = str;
        Paint paint = new Paint(1);
        paint.setColor(Color.rgb(27, 86, 135));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.7f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
    }

    public IconView3(Context context, Icon2 icon2, int i) {
        super(context);
        GameUtils.checkParameterNotNull(icon2, "glyph");
        this.mode = 3;
        this.payload = icon2;
        Paint paint = new Paint(1);
        paint.setColor(i);
        paint.setStrokeWidth(1.8f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
        setImportantForAccessibility(2);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.mode) {
            case 0:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                canvas.save();
                // The glyphs are drawn in a 24 by 24 grid; at 48 by 48 pixels the scale is 2, so
                // the 1.7 stroke becomes 3.4 pixels.
                canvas.scale(((float) getWidth()) / 24.0f, ((float) getHeight()) / 24.0f);
                Path path = new Path();
                String str = (String) this.payload;
                Paint paint = this.paint;
                // The hash picks a case and equals confirms it; a name other than envelope, lock
                // or house leaves the path empty and draws nothing.
                switch (str.hashCode()) {
                    case -2048782384:
                        if (!str.equals("envelope")) {
                            break;
                        } else {
                            canvas.drawRoundRect(2.0f, 5.0f, 22.0f, 19.0f, 2.0f, 2.0f, paint);
                            path.moveTo(3.0f, 6.0f);
                            path.lineTo(12.0f, 13.0f);
                            path.lineTo(21.0f, 6.0f);
                            break;
                        }
                    case 3327275:
                        if (!str.equals("lock")) {
                            break;
                        } else {
                            canvas.drawRoundRect(3.0f, 10.0f, 21.0f, 22.0f, 2.0f, 2.0f, paint);
                            canvas.drawArc(7.0f, 2.0f, 17.0f, 12.0f, 180.0f, 180.0f, false, paint);
                            path.moveTo(7.0f, 7.0f);
                            path.lineTo(7.0f, 10.0f);
                            path.moveTo(17.0f, 7.0f);
                            path.lineTo(17.0f, 10.0f);
                            path.moveTo(12.0f, 15.0f);
                            path.lineTo(12.0f, 17.0f);
                            break;
                        }
                    case 99469088:
                        if (str.equals("house")) {
                            path.moveTo(2.0f, 10.0f);
                            path.lineTo(12.0f, 2.0f);
                            path.lineTo(22.0f, 10.0f);
                            path.moveTo(4.0f, 9.0f);
                            path.lineTo(4.0f, 22.0f);
                            path.lineTo(20.0f, 22.0f);
                            path.lineTo(20.0f, 9.0f);
                            path.moveTo(12.0f, 10.0f);
                            path.lineTo(12.0f, 15.0f);
                            // With the round cap, this point renders as a dot one stroke wide.
                            canvas.drawPoint(12.0f, 18.0f, paint);
                            break;
                        }
                        break;
                }
                canvas.drawPath(path, paint);
                canvas.restore();
                return;
            case 1:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                MatchAssets matchAssets = (MatchAssets) this.payload;
                Bitmap bitmap = matchAssets.buttonBitmap;
                Paint paint2 = this.paint;
                // The bitmap is read from MatchAssets on each draw and stretched to the full
                // bounds without keeping its aspect ratio.
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight()), paint2);
                    return;
                }
                paint2.setColor(matchAssets.goldColor);
                // Fallback: a rectangle inset by 1 pixel with a corner radius of 0.4 of the
                // height; at 50 pixels high the radius is 20.
                canvas.drawRoundRect(1.0f, 1.0f, ((float) getWidth()) - 1.0f, ((float) getHeight()) - 1.0f, ((float) getHeight()) * 0.4f, ((float) getHeight()) * 0.4f, paint2);
                return;
            case 2:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                int save = canvas.save();
                // Grid of 56 units; the radius-27 circle at 28,28 leaves a one-unit margin, so the
                // 1.5-wide border, reaching 27.75, stays inside the view.
                canvas.scale(((float) getWidth()) / 56.0f, ((float) getHeight()) / 56.0f);
                Paint paint3 = this.paint;
                paint3.setStyle(Paint.Style.FILL);
                paint3.setShader((LinearGradient) this.payload);
                canvas.drawCircle(28.0f, 28.0f, 27.0f, paint3);
                // The shader must be cleared here, or the border and lines below would also paint
                // the gradient.
                paint3.setShader((Shader) null);
                paint3.setStyle(Paint.Style.STROKE);
                paint3.setStrokeWidth(1.5f);
                paint3.setColor(Color.rgb(198, 181, 137));
                canvas.drawCircle(28.0f, 28.0f, 27.0f, paint3);
                paint3.setStyle(Paint.Style.FILL);
                paint3.setColor(Color.rgb(24, 93, 78));
                // Lines ignore the fill style and use this 3-unit width with the round cap set in
                // the constructor; the two circles are filled.
                paint3.setStrokeWidth(3.0f);
                canvas.drawLine(15.0f, 22.0f, 41.0f, 22.0f, paint3);
                canvas.drawLine(15.0f, 34.0f, 41.0f, 34.0f, paint3);
                canvas.drawCircle(23.0f, 22.0f, 4.5f, paint3);
                canvas.drawCircle(34.0f, 34.0f, 4.5f, paint3);
                canvas.restoreToCount(save);
                return;
            default:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                // Mode 3 keeps the glyph square: for 100 by 60 pixels min is 60, so the canvas
                // shifts 20 right and scales by 2.5.
                float min = Math.min((float) getWidth(), (float) getHeight());
                canvas.save();
                canvas.translate((((float) getWidth()) - min) / 2.0f, (((float) getHeight()) - min) / 2.0f);
                float f2 = min / 24.0f;
                canvas.scale(f2, f2);
                Paint paint4 = this.paint;
                paint4.setStyle(((Icon2) this.payload).filled ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawPath(((Icon2) this.payload).path, paint4);
                canvas.restore();
                return;
        }
    }
}
