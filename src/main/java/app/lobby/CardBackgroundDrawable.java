/*
 * Draws rounded card backgrounds in one of two modes, fixed by kind at construction. Mode 0 paints
 * a soft white drop shadow outside a rounded rectangle sized by the LoginView density, then draws
 * the wrapped drawable over the same bounds and forwards alpha, color filter and state to it. Mode
 * 1 fills a vertical gradient chosen by a material name and overlays a translucent bitmap from the
 * SkinTheme when one is found. It then adds an outer outline and an inner highlight stroke. Mode 1
 * reuses one Paint for every pass, so each draw resets the paint settings it relies on.
 */
package app.lobby;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardBackgroundDrawable extends Drawable {
    // 0: shadowed card around a wrapped drawable; 1: themed material tile
    public final int kind;
    public final Object payload;
    public final Paint paint;
    /**
     * Corner radius. Mode 0 treats it as density units and multiplies it by density at draw time;
     * mode 1 uses it as raw pixels.
     */
    public final float radius;
    /**
     * Mode 0 stores the wrapped Drawable here; mode 1 stores the SkinTheme.
     */
    public final Object source;

    public CardBackgroundDrawable(LoginView loginView, float f, Drawable drawable) {
        super();
        this.kind = 0;
        this.payload = loginView;
        this.radius = f;
        this.source = drawable;
        Paint paint2 = new Paint(1);
        paint2.setColor(-1);
        // Shadow blur is 28 and downward offset is 12, both in density units, so at density 2 the
        // shadow blurs 56 px and drops 24 px.
        paint2.setShadowLayer(loginView.density() * 28.0f, 0.0f, loginView.density() * 12.0f, Color.argb(43, 8, 57, 85));
        this.paint = paint2;
    }

    public CardBackgroundDrawable(SkinTheme theme, float radius) {
        super();
        this.kind = 1;
        this.source = theme;
        // Mode 1 starts with the ivory material, which falls to the default gradient branch.
        this.payload = "ivory";
        this.radius = radius;
        this.paint = new Paint(1);
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            switch (this.kind) {
                case 0: {
                    GameUtils.checkParameterNotNull(canvas, "canvas");
                    Rect bounds = getBounds();
                    RectF rectF = new RectF(bounds);
                    // Corner radius in pixels: for example, radius 8 at density 2.5 gives 20.
                    float density = ((LoginView) this.payload).density() * this.radius;
                    Path path = new Path();
                    path.addRoundRect(rectF, density, density, Path.Direction.CW);
                    int save = canvas.save();
                    // Clipping out the card shape leaves only the shadow outside it visible, so
                    // the white fill never covers the wrapped drawable drawn next.
                    canvas.clipOutPath(path);
                    canvas.drawRoundRect(rectF, density, density, this.paint);
                    // Restoring the saved state removes the clip, so the wrapped drawable can draw
                    // across the full bounds.
                    canvas.restoreToCount(save);
                    Rect bounds2 = getBounds();
                    Drawable drawable = (Drawable) this.source;
                    drawable.setBounds(bounds2);
                    drawable.draw(canvas);
                    return;
                }
                default: {
                    GameUtils.checkParameterNotNull(canvas, "canvas");
                    Rect bounds = getBounds();
                    RectF rectF = new RectF(bounds);
                    String material = (String) this.payload;
                    SkinTheme theme = (SkinTheme) this.source;
                    int[] colors;
                    // Each material maps to a two-color, top-to-bottom gradient. Azure reads its
                    // colors from the theme with fixed fallbacks, and any unlisted name uses the
                    // ivory pair.
                    switch (material) {
                        case "azure":
                            colors = new int[]{SkinTheme.colorOr(theme, "azureTop", 19, 141, 169),
                                    SkinTheme.colorOr(theme, "azureBottom", 7, 82, 113)};
                            break;
                        case "jade":
                            colors = new int[]{Color.rgb(30, 201, 176), Color.rgb(0, 132, 116)};
                            break;
                        case "gold":
                            colors = new int[]{Color.rgb(255, 229, 140), Color.rgb(245, 182, 44)};
                            break;
                        default:
                            colors = new int[]{Color.rgb(255, 253, 241), Color.rgb(240, 235, 217)};
                            break;
                    }
                    Paint paint = this.paint;
                    Paint.Style style = Paint.Style.FILL;
                    paint.setStyle(style);
                    // Color and alpha are reset because the shared paint may still carry the
                    // outline color and stroke alpha from an earlier pass; the gradient shader
                    // then supplies the fill colors.
                    paint.setColor(-1);
                    paint.setAlpha(255);
                    float top = rectF.top;
                    float bottom = rectF.bottom;
                    paint.setShader(new LinearGradient(0.0f, top, 0.0f, bottom, colors, null, Shader.TileMode.CLAMP));
                    float radius = this.radius;
                    canvas.drawRoundRect(rectF, radius, radius, paint);
                    // Clearing the shader keeps it from tinting the bitmap and the strokes that
                    // follow.
                    paint.setShader(null);
                    Bitmap bitmap;
                    // Azure skips the texture overlay. Other materials look up a bitmap named
                    // material-<name>, and nothing extra is drawn when the theme returns null.
                    if (GameUtils.valuesEqual(material, "azure")) {
                        bitmap = null;
                    } else {
                        bitmap = theme.loadBitmap("material-" + material);
                    }
                    if (bitmap != null) {
                        int save = canvas.save();
                        Path path = new Path();
                        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
                        // Clipping to the rounded path keeps the texture inside the card corners.
                        canvas.clipPath(path);
                        JSONObject materials = theme.manifest.optJSONObject("materials");
                        JSONObject entry;
                        JSONArray rectArray;
                        if (materials != null && (entry = materials.optJSONObject("material-" + material)) != null) {
                            rectArray = entry.optJSONArray("rect");
                        } else {
                            rectArray = null;
                        }
                        Rect sourceRect;
                        // A manifest rect needs at least four numbers, read as x, y, width and
                        // height, so [10, 20, 100, 50] becomes Rect(10, 20, 110, 70). A
                        // non-numeric entry makes getInt throw, and draw rethrows it.
                        if (rectArray != null && rectArray.length() >= 4) {
                            // rect is stored as x, y, width, height
                            int left = rectArray.getInt(0);
                            int topEdge = rectArray.getInt(1);
                            int x = rectArray.getInt(0);
                            int right = rectArray.getInt(2) + x;
                            int y = rectArray.getInt(1);
                            int bottomEdge = rectArray.getInt(3) + y;
                            sourceRect = new Rect(left, topEdge, right, bottomEdge);
                        } else {
                            // Without a manifest rect, the centered half of the bitmap is sampled:
                            // a 200 by 100 bitmap yields Rect(50, 25, 150, 75).
                            int left = bitmap.getWidth() / 4;
                            int topEdge = bitmap.getHeight() / 4;
                            int right = bitmap.getWidth() * 3 / 4;
                            int bottomEdge = bitmap.getHeight() * 3 / 4;
                            sourceRect = new Rect(left, topEdge, right, bottomEdge);
                        }
                        // The texture is drawn at alpha 140 of 255 so the gradient shows through,
                        // then alpha returns to opaque for the strokes.
                        paint.setAlpha(140);
                        canvas.drawBitmap(bitmap, sourceRect, rectF, paint);
                        paint.setAlpha(255);
                        canvas.restoreToCount(save);
                    }
                    // Insetting by half the 1.5 px stroke width keeps the whole outline inside the
                    // bounds; the corner radius shrinks by the same amount, floored at zero.
                    rectF.inset(0.75f, 0.75f);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1.5f);
                    paint.setColor(theme.outlineColor);
                    canvas.drawRoundRect(rectF, Math.max(0.0f, radius - 0.75f), Math.max(0.0f, radius - 0.75f), paint);
                    Rect bounds2 = getBounds();
                    // Rebuilding the rect from the bounds undoes the earlier 0.75 inset before the
                    // inner 3.5 px inset is applied.
                    rectF.set(new RectF(bounds2));
                    rectF.inset(3.5f, 3.5f);
                    paint.setStrokeWidth(1.0f);
                    paint.setColor(Color.argb(128, 255, 255, 255));
                    // The highlight radius is radius minus 6.5, floored at zero, so a radius of 5
                    // gives square inner corners.
                    canvas.drawRoundRect(rectF, Math.max(0.0f, radius - 6.5f), Math.max(0.0f, radius - 6.5f), paint);
                    paint.setStyle(style);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, since both modes leave transparent pixels outside the
        // rounded shape.
        return -3;
    }

    @Override
    public boolean isStateful() {
        switch (this.kind) {
            case 0:
                // Mode 0 is stateful exactly when the wrapped drawable is, so state changes reach
                // it.
                return ((Drawable) this.source).isStateful();
            default:
                return super.isStateful();
        }
    }

    @Override
    public boolean onStateChange(int[] iArr) {
        switch (this.kind) {
            case 0:
                GameUtils.checkParameterNotNull(iArr, "state");
                // The wrapped drawable's result tells the framework whether a redraw is needed.
                return ((Drawable) this.source).setState(iArr);
            default:
                return super.onStateChange(iArr);
        }
    }

    @Override
    public final void setAlpha(int i) {
        // Mode 1 ignores alpha here, and color filters below; only the wrapped drawable in mode 0
        // receives them.
        switch (this.kind) {
            case 0:
                ((Drawable) this.source).setAlpha(i);
                return;
            default:
                return;
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        switch (this.kind) {
            case 0:
                ((Drawable) this.source).setColorFilter(colorFilter);
                return;
            default:
                return;
        }
    }

    // Rethrows the original exception (including checked JSON errors) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
