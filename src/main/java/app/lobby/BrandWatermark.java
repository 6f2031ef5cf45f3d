/*
 * Draws a configurable line of brand text, optionally flanked by two fading lines, centred inside
 * a rectangle on a Canvas. The constructor reads text, size, opacity, colour and font family from
 * a JSON config and indexes the config's "skins" array by id. drawWatermark and skinName both turn
 * a palette index into a skin id from 1 to 3; the skin can override colour and vertical position
 * and can switch on the side lines. Both paints are created once and changed on every draw, so
 * each call sets colour, alpha and size again before drawing.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrandWatermark {
    public static BrandWatermark instance;
    /**
     * Skin objects keyed by their boxed int "id"; a skin without an id is stored under 0, and a
     * repeated id replaces the earlier object. Lookups only ever ask for ids 1 to 3.
     */
    public final LinkedHashMap skins;
    public final Paint textPaint;
    public final Paint linePaint;
    public final float opacity;
    public final float fontSize;
    public final String color;
    public final String text;
 
       public BrandWatermark(JSONObject config) {
        this.text = config.optString("brandText", "");
        double fontSize2 = config.optDouble("brandFontSize", 32.0);
        // A non-finite size falls back to 32 and any other size is clamped to 8..120, so 200
        // becomes 120; opacity below is handled the same way within 0..1.
        this.fontSize = !Double.isInfinite(fontSize2) && !Double.isNaN(fontSize2) ? (float) CommonUtils2.clampDouble(fontSize2, 8.0, 120.0) : 32.0f;
        double opacity2 = config.optDouble("brandOpacity", 0.7);
        this.opacity = !Double.isInfinite(opacity2) && !Double.isNaN(opacity2) ? (float) CommonUtils2.clampDouble(opacity2, 0.0, 1.0) : 0.7f;

        this.color = config.optString("brandColor", "#334963");

        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this paint is used only for the optional side lines.
        this.linePaint = new Paint(1);
        this.skins = new LinkedHashMap();
        JSONArray skins2 = config.optJSONArray("skins");
        if (skins2 != null) {
            for (int i = 0; i < skins2.length(); i++) {
                JSONObject skin = skins2.optJSONObject(i);
                if (skin != null) {
                    int id = skin.optInt("id");
                    this.skins.put(id, skin);
                }
            }
        }
        Paint value = new Paint(1);
        Object color2;
        try {
            color2 = Integer.valueOf(Color.parseColor(config.optString("brandColor", "#334963")));
        } catch (Throwable th) {
            color2 = CommonUtils2.toFailure(th);
        }
         // Used when brandColor fails to parse; it has the same RGB value as the default string
         // "#334963".
         int tmpd = Color.rgb(0x33,0x49,0x63);
        value.setColor((color2 instanceof Failure ? tmpd : ((Number) color2).intValue()));
        // Alpha is set after the colour because setColor also replaces the alpha; opacity 0.7
        // gives (int) 178.5 = 178.
        value.setAlpha((int) (this.opacity * 255));
        value.setTextAlign(Paint.Align.CENTER);
        String typeface2 = config.optString("brandFontFamily", "system");
        // "system" selects sans-serif-medium; any other value is passed as a family name, and
        // style 0 is Typeface.NORMAL.
        Typeface familyTypeface = GameUtils.valuesEqual(typeface2, "system") ? Typeface.create("sans-serif-medium", 0) : Typeface.create(typeface2, 0);
        value.setTypeface(familyTypeface);
        this.textPaint = value;
    }
    
    public final String skinName(int palette_id) {
        // The palette index is clamped before the +1, so -5 maps to skin 1 and 7 maps to skin 3.
        int skinId = CommonUtils2.clampInt(palette_id, 0, 2) + 1;
        JSONObject skinJSON = (JSONObject) this.skins.get(skinId);
        if (skinJSON != null) {
            String name = skinJSON.optString("name");
            if (name != null) {
                String skinName = StringUtils.trim(name).toString();
                if (skinName != null) {
                    // A name that is empty after StringUtils.trim is treated like a missing skin.
                    if (skinName.length() <= 0) {
                        skinName = null;
                    }
                    if (skinName != null) {
                        return skinName;
                    }
                }
            }
        }
        // Fallback label built by CommonUtils.concat from the fixed prefix and the skin id.
        return CommonUtils.concat("皮肤 ", skinId);
    }
    
    public final void drawWatermark(int i, Canvas canvas, RectF rect) {
        String str;
        String color2;
        Object tmp;
        double centerY;
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkNotNullExpression(this.text, "brandText");
        // Nothing is drawn for blank text or a rectangle with no area.
        if (StringUtils.isBlank(this.text) || rect.isEmpty()) {
            return;
        }
        int skinId = 1 + CommonUtils2.clampInt(i, 0, 2);
        JSONObject skin = (JSONObject) this.skins.get(skinId);
        Paint paint = this.textPaint;
        String str2 = this.color;
        try {
            if (skin != null) {
                // The skin's own brandColor wins; without one, the config-level colour is used.
                str = skin.optString("brandColor", str2);
                if (str == null) {
                    str = str2;
                }
                color2 = str;
                tmp = Integer.valueOf(Color.parseColor(color2));
            } else {
                tmp = Integer.valueOf(Color.parseColor(str2));
            }
        } catch (Throwable e) {
            tmp = CommonUtils2.toFailure(e);
        }
        if (tmp instanceof Failure) {
            tmp = Integer.valueOf(Color.rgb(0x33, 0x49, 0x63));
        }
        paint.setColor(((Number) tmp).intValue());
        // Re-applied after setColor on every draw, because the previous draw's colour and alpha
        // stay on the shared paint.
        paint.setAlpha((int) (this.opacity * 255));
        if (skin != null) {
            centerY = skin.optDouble("brandCenterY", 0.52d);
        } else {
            centerY = 0.52d;
        }
        // The fraction is clamped to 0.1..0.9; with top 0 and height 1000, the default 0.52 puts
        // centerYPx at 520.
        float fCenterY = !Double.isInfinite(centerY) && !Double.isNaN(centerY) ? (float) CommonUtils2.clampDouble(centerY, 0.1d, 0.9d) : 0.52f;
        float centerYPx = rect.top + fCenterY * rect.height();
        if (skin != null && skin.optBoolean("brandSideLines", false)) {
            Paint paint2 = linePaint;
            paint2.setColor(paint.getColor());
            // Height 1882 gives a 2px stroke; any height under 470.5 hits the 0.5px floor.
            paint2.setStrokeWidth(CommonUtils2.maxFloat(rect.height() / 941, 0.5f));
            // 204 is 0.8 × 255, so the lines get four fifths of the text's alpha.
            paint2.setAlpha((int) (this.opacity * 204));
            float startX = CommonUtils.offsetByWidth(rect, 0.341f, rect.left);
            float endX = CommonUtils.offsetByWidth(rect, 0.613f, rect.left);
            float lineLength = rect.width() * 0.046f;
            // Each line is 4.6% of the width long; the first fades in from transparent to the text
            // colour and the second fades out, both along the text's centre line.
            paint2.setShader(new LinearGradient(startX, centerYPx, startX + lineLength, centerYPx, Color.TRANSPARENT, paint.getColor(), Shader.TileMode.CLAMP));
            canvas.drawLine(startX, centerYPx, startX + lineLength, centerYPx, paint2);
            paint2.setShader(new LinearGradient(endX, centerYPx, endX + lineLength, centerYPx, paint.getColor(), Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawLine(endX, centerYPx, endX + lineLength, centerYPx, paint2);
            // The shader is cleared so the gradient is not left on the reused line paint.
            paint2.setShader(null);
        }
        String str3 = this.text;
        // Text size scales with the rectangle: fontSize 32 at height 414 gives 16.
        paint.setTextSize((this.fontSize * rect.height()) / 828);
        float measured = paint.measureText(str3);
        float maxWidth = rect.width() * 0.18f;

        if (measured > maxWidth) {
            // Oversized text is scaled down in proportion: measured 300 against a 180 limit
            // multiplies the size by 0.6.
            paint.setTextSize(maxWidth / measured * paint.getTextSize());
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The text is centred on centerX by the CENTER alignment set in the constructor; the y
        // comes from CommonUtils.centeredBaseline given ascent, descent and centerYPx.
        canvas.drawText(str3, rect.centerX(), CommonUtils.centeredBaseline(fontMetrics.ascent, fontMetrics.descent, 2.0f, centerYPx), paint);
    }
}
