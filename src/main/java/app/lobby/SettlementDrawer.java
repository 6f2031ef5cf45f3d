/*
 * Draws a settlement title banner on a Canvas and reports whether anything matching the title was
 * drawn. When verticalInset is set, drawTitle first tries a sprite keyed by the whole title.
 * Failing that, it tries a layout config that builds an optional "current / total" count from
 * digit sprites, a drawn slash and a label sprite. Otherwise it draws from the atlas bitmap: a
 * frame with digit glyphs and a label strip, a vector icon, or a whole row of a lazily supplied
 * bitmap. Sprites come from JSON through loadSprites and loadSprite, which decode each PNG asset
 * into spriteCache. The paint, srcRect and dstRect fields are changed in place by every draw
 * helper.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettlementDrawer {
    /**
     * Logical width of the composed layout; the 180 used as the pivot x in drawTitle is half of
     * it, so scaling about that point keeps content centred.
     */
    private static final float BASE_WIDTH = 360.0f;
    private static final float TITLE_WIDTH = 440.0f;
    private static final float TITLE_HEIGHT = 84.0f;
    /**
     * Size of one row of the bitmap drawn in the last path of drawTitle, which picks row 0 or row
     * 1.
     */
    private static final int FRAME_SOURCE_WIDTH = 1760;
    private static final int FRAME_SOURCE_HEIGHT = 336;
    /**
     * Height of the frame region read from the atlas, and also where the label rows read by
     * drawLabel begin.
     */
    private static final int FRAME_SOURCE_SPLIT_Y = 252;

    public final Bitmap atlas;
    public final Context context;
    /**
     * Lazily built values are read through getValue; this one supplies the bitmap for the last
     * path of drawTitle.
     */
    public final LazyValue atlasSupplier;
    public final Paint paint;
    /**
     * Each index matches labelWidths and the atlas row that drawLabel reads for that label.
     */
    public final List labels;
    /**
     * Width of each label at the same index in labels, in title units; used both to centre text
     * and to size the strip copied by drawLabel.
     */
    public final float[] labelWidths;
    // Per digit row and glyph: advance, left bearing, right extent
    public final float[][][] glyphMetrics;
    public final Rect srcRect;
    public final RectF dstRect;
    public final LazyValue iconPathSupplier;
    public final LazyValue spriteSupplier;
    /**
     * Maps an asset file name to its decoded Bitmap; a failed load is stored as null.
     */
    public final LinkedHashMap spriteCache;
    public final LazyValue frameRectSupplier;
    public final LazyValue spriteMapSupplier;
    public final LazyValue layoutSupplier;
    public final Paint strokePaint;
    public final LinearGradient flameGradient;

    public SettlementDrawer(Bitmap atlas, Context context) {
        this.atlas = atlas;
        this.context = context;
        this.atlasSupplier = new LazyValue(new AssetLoader(this, 0));
        // Flags 3 combine anti-aliasing (1) and bitmap filtering (2).
        this.paint = new Paint(3);
        this.labels = CollectionUtilsKt.listOf(new String[]{"", "", "", "", "", "", "", ""});
        this.labelWidths = new float[]{
            89.51084f, 184.01889f, 179.96758f, 190.18567f,
            225.56084f, 178.55717f, 178.60518f, 178.55717f
        };
        // Each row has eleven entries, indexed like parseDigits output, so entry 10 is the slash
        // glyph; row 0 is used for the left count and row 1 for the slash and right count.
        this.glyphMetrics = new float[][][]{
            {
                {36.32159f, 2.605239f, 33.71635f}, {25.369467f, 2.95935f, 23.927732f},
                {32.45167f, 2.782294f, 30.200542f}, {32.3505f, 1.315266f, 29.745256f},
                {33.64047f, 1.239386f, 31.895212f}, {31.03523f, 1.416441f, 28.859982f},
                {33.56459f, 2.605239f, 31.439928f}, {28.70822f, 2.251129f, 28.935863f},
                {35.031616f, 2.630533f, 32.401085f}, {33.56459f, 2.124661f, 30.95935f},
                {24.433603f, 0.682927f, 22.71364f}
            },
            {
                {17.701078f, 1.269646f, 16.431433f}, {12.363636f, 1.442219f, 11.661017f},
                {15.8151f, 1.355932f, 14.718028f}, {15.765794f, 0.640986f, 14.496148f},
                {16.394453f, 0.604006f, 15.543914f}, {15.124807f, 0.690293f, 14.064715f},
                {16.357473f, 1.269646f, 15.322034f}, {13.990755f, 1.097072f, 14.101695f},
                {17.072418f, 1.281972f, 15.790447f}, {16.357473f, 1.035439f, 15.087827f},
                {11.90755f, 0.33282f, 11.069337f}
            }
        };
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        this.iconPathSupplier = new LazyValue(new ResourceFactory(22));
        this.spriteSupplier = new LazyValue(new AssetLoader(this, 1));
        this.spriteCache = new LinkedHashMap();
        this.frameRectSupplier = new LazyValue(new AssetLoader(this, 2));
        this.spriteMapSupplier = new LazyValue(new AssetLoader(this, 3));
        this.layoutSupplier = new LazyValue(new AssetLoader(this, 4));
        // Anti-aliased round-capped stroke, used only for the count separator line.
        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3.4f);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint = strokePaint;
        // The gradient runs from y 0 to 28, the height of the unit box in which drawTitle draws
        // the separator before scaling it.
        this.flameGradient = new LinearGradient(
            0.0f, 0.0f, 0.0f, 28.0f,
            Color.rgb(255, 244, 215), Color.rgb(244, 213, 155),
            Shader.TileMode.CLAMP
        );
    }

    /**
     * Returns true when a sprite, composed layout, icon or label was drawn. It returns false only
     * in the atlas path when the title matches no entry in labels; in that case the frame is still
     * drawn.
     */
    public final boolean drawTitle(Canvas canvas, String title, boolean verticalInset, float aspect) {
        NullChecks.checkParameter(canvas, "");
        NullChecks.checkParameter(title, "title");
        dynamic:
        if (verticalInset) {
            Float validAspect = aspect;
            // A missing, non-positive or non-finite aspect falls back to 4, giving a ratio of 1;
            // for example, an aspect of 2 gives a ratio of 0.5.
            if (Float.isInfinite(aspect) || Float.isNaN(aspect) || !(aspect > 0.0f)) {
                validAspect = null;
            }
            float ratio = (validAspect != null ? validAspect.floatValue() : 4.0f) / 4.0f;
            // A sprite registered for the exact title is used instead of the composed layout,
            // fitted into the frame rectangle.
            FaithfulSprite sprite = (FaithfulSprite) ((Map) spriteMapSupplier.getValue()).get(title);
            if (sprite != null) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                drawSpriteCentered(canvas, sprite, (RectF) frameRectSupplier.getValue(), ratio);
                return true;
            }
            DynamicStyleConfig config = (DynamicStyleConfig) layoutSupplier.getValue();
            if (config != null) {
                List split = new Splitter("").split(title);
                // With two parts, the first part holds the counts and the second part is the label
                // key; otherwise the whole title is the label key.
                String labelKey = split.size() == 2 ? (String) split.get(1) : title;
                FaithfulSprite labelSprite = (FaithfulSprite) config.labels.get(labelKey);
                if (labelSprite != null) {
                    ArrayList<FaithfulSprite> currentSprites = new ArrayList<>();
                    ArrayList<FaithfulSprite> totalSprites = new ArrayList<>();
                    boolean hasCount = split.size() == 2;
                    if (hasCount) {
                        // Any malformed count leaves the dynamic block and falls through to the
                        // atlas drawing below.
                        List counts = StringUtils.split((CharSequence) split.get(0), new char[]{});
                        if (counts.size() != 2) {
                            break dynamic;
                        }
                        // Both counts must be non-empty and consist of decimal digits only
                        for (Object count : counts) {
                            String text = (String) count;
                            if (text.length() == 0) {
                                break dynamic;
                            }
                            for (int i = 0; i < text.length(); i++) {
                                char charAt = text.charAt(i);
                                // ':' is the character after '9', so this accepts only '0' to '9'.
                                if ('0' > charAt || charAt >= ':') {
                                    break dynamic;
                                }
                            }
                        }
                        String current = (String) counts.get(0);
                        for (int i = 0; i < current.length(); i++) {
                            // Every digit needs a sprite in the config, or the whole layout is
                            // abandoned.
                            FaithfulSprite digit = (FaithfulSprite) config.digits.get(String.valueOf(current.charAt(i)));
                            if (digit == null) {
                                break dynamic;
                            }
                            currentSprites.add(digit);
                        }
                        String total = (String) counts.get(1);
                        for (int i = 0; i < total.length(); i++) {
                            FaithfulSprite digit = (FaithfulSprite) config.digits.get(String.valueOf(total.charAt(i)));
                            if (digit == null) {
                                break dynamic;
                            }
                            totalSprites.add(digit);
                        }
                    }
                    double currentWidth = 0.0d;
                    for (FaithfulSprite digit : currentSprites) {
                        currentWidth += (double) (digit.aspectRatio() * config.currentHeight);
                    }
                    float countGap = config.countGap;
                    // A run is the sum of the digit widths plus one gap between neighbours. For
                    // example, digits with aspect 0.5 and 0.6 at height 20 with a gap of 4 give 10
                    // + 12 + 4 = 26.
                    float currentRun = Math.max(0, currentSprites.size() - 1) * countGap + (float) currentWidth;
                    double totalWidth = 0.0d;
                    for (FaithfulSprite digit : totalSprites) {
                        totalWidth += (double) (digit.aspectRatio() * config.totalHeight);
                    }
                    float totalRun = Math.max(0, totalSprites.size() - 1) * countGap + (float) totalWidth;
                    FaithfulSeparator separator = config.separator;
                    float separatorWidth = separator.width;
                    float separatorGap = separator.gap;
                    // With a count, the width is the current run, the separator with a gap on each
                    // side, and the total run; without one, both countWidth and labelGap are zero.
                    float countWidth = hasCount ? 2 * separatorGap + currentRun + separatorWidth + totalRun : 0.0f;
                    float labelGap = hasCount ? config.labelGap : 0.0f;
                    float labelWidth = labelSprite.aspectRatio() * config.labelHeight;
                    float contentWidth = countWidth + labelGap + labelWidth;
                    // The content only shrinks, never grows. For example, content 300 wide with
                    // maxTextWidth 240 gives a scale of 0.8.
                    float fitScale = Math.min(1.0f, config.maxTextWidth / contentWidth);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    canvas.save();
                    canvas.translate(180.0f, 45.0f);
                    // Scaling about (180, 45) squashes only one axis. A ratio of 2 halves the
                    // width, and a ratio of 0.5 halves the height.
                    canvas.scale(Math.min(1.0f, 1.0f / ratio), Math.min(1.0f, ratio));
                    canvas.translate(-180.0f, -45.0f);
                    // The background gets only the aspect scaling; the text gets fitScale on top
                    // of it through the nested save.
                    drawSpriteCentered(canvas, config.background, config.backgroundRect, 1.0f);
                    canvas.save();
                    canvas.translate(180.0f, 45.0f);
                    canvas.scale(fitScale, fitScale);
                    canvas.translate(-180.0f, -45.0f);
                    // Centring is done in unscaled units; because fitScale pivots on the layout
                    // centre, the content stays centred after shrinking.
                    float x = (BASE_WIDTH - contentWidth) / 2;
                    float baseline = config.baseline;
                    int index = 0;
                    for (FaithfulSprite digit : currentSprites) {
                        if (index > 0) {
                            x += countGap;
                        }
                        float height = config.currentHeight;
                        float width = digit.aspectRatio() * height;
                        // Sprites are bottom-aligned: each one's top is the baseline minus its
                        // height.
                        drawSprite(canvas, digit, x, baseline - height, width, height);
                        x += width;
                        index++;
                    }
                    if (hasCount) {
                        float slashX = x + separatorGap;
                        float slashBottom = separator.baselineOffset + baseline;
                        float slashHeight = separator.height;
                        canvas.save();
                        canvas.translate(slashX, slashBottom - slashHeight);
                        // The separator is drawn in a 25 × 28 unit box that is stretched to the
                        // configured separator size.
                        canvas.scale(separatorWidth / 25.0f, slashHeight / 28.0f);
                        strokePaint.setShader(null);
                        strokePaint.setColor(Color.argb(48, 116, 67, 31));
                        // A translucent copy one unit lower is drawn first as a shadow under the
                        // gradient stroke.
                        canvas.drawLine(4.0f, 27.0f, 21.0f, 4.0f, strokePaint);
                        // Opaque white lets the gradient draw at full alpha.
                        strokePaint.setColor(-1);
                        strokePaint.setShader(flameGradient);
                        canvas.drawLine(4.0f, 26.0f, 21.0f, 3.0f, strokePaint);
                        // Clears the shader so the shared stroke paint does not keep it.
                        strokePaint.setShader(null);
                        canvas.restore();
                        float totalX = separatorWidth + separatorGap + slashX;
                        int totalIndex = 0;
                        for (FaithfulSprite digit : totalSprites) {
                            if (totalIndex > 0) {
                                totalX += countGap;
                            }
                            float height = config.totalHeight;
                            float width = digit.aspectRatio() * height;
                            drawSprite(canvas, digit, totalX, baseline - height, width, height);
                            totalX += width;
                            totalIndex++;
                        }
                        // The label follows the total run; without a count, x is still the centred
                        // start, because currentSprites is empty.
                        x = totalX + labelGap;
                    }
                    float labelHeight = config.labelHeight;
                    drawSprite(canvas, labelSprite, x, baseline - labelHeight, labelWidth, labelHeight);
                    canvas.restore();
                    // Two restores undo the two saves: the one for fitScale and the one for the
                    // aspect scaling.
                    canvas.restore();
                    return true;
                }
            }
        }
        // The two fixed titles excluded here skip the frame and are drawn from a whole row of the
        // supplied bitmap at the end.
        if (!title.equals("") && !title.equals("")) {
            canvas.save();
            canvas.translate(10.0f, 6.0f);
            canvas.scale(0.77272725f, 0.9285714f);
            // Copies the 1320 × 252 frame region of the atlas into the 440 × 84 title box.
            drawRegion(canvas, 0, 0, 1320, FRAME_SOURCE_SPLIT_Y, 0.0f, 0.0f, TITLE_WIDTH, TITLE_HEIGHT);
            if (title.equals("")) {
                // For this fixed title, a vector icon replaces the text. It is centred
                // horizontally, drawn once as a pale highlight 0.95 lower, and then drawn dark on
                // top.
                Path path = (Path) iconPathSupplier.getValue();
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                canvas.save();
                canvas.translate((TITLE_WIDTH - bounds.width()) / 2, 21.5f);
                paint.reset();
                paint.setAntiAlias(true);
                canvas.save();
                canvas.translate(0.0f, 0.95f);
                paint.setColor(Color.argb(235, 255, 245, 203));
                canvas.drawPath(path, paint);
                canvas.restore();
                paint.setColor(Color.rgb(113, 59, 19));
                canvas.drawPath(path, paint);
                canvas.restore();
                // Restores filtering on the shared paint so later bitmap draws stay smooth.
                paint.reset();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.restore();
                return true;
            }
            List split2 = new Splitter("").split(title);
            float[] widths = labelWidths;
            List list = labels;
            counted:
            if (split2.size() == 2) {
                List parts = StringUtils.split((CharSequence) split2.get(0), new char[]{});
                String first = (String) Lists.getOrNull(0, parts);
                ArrayList leftDigits = first != null ? parseDigits(first) : null;
                String second = (String) Lists.getOrNull(1, parts);
                // The right count is prefixed with '/', so its glyph list starts with the slash
                // glyph, index 10.
                ArrayList rightDigits = second != null ? parseDigits("/".concat(second)) : null;
                int indexOf = list.indexOf(split2.get(1));
                // The left count must hold digits only; a slash there sends the title to the
                // plain-label path.
                if (parts.size() == 2 && leftDigits != null) {
                    for (Object digit : leftDigits) {
                        if (((Number) digit).intValue() >= 10) {
                            break counted;
                        }
                    }
                    // The right list must contain at least one digit after the slash.
                    if (rightDigits != null && rightDigits.size() > 1) {
                        // The leading slash glyph is allowed, the rest must be digits
                        List tail = Lists.drop(1, rightDigits);
                        for (Object digit : tail) {
                            if (((Number) digit).intValue() >= 10) {
                                break counted;
                            }
                        }
                        if (indexOf >= 0) {
                            float leftWidth = measureDigits(0, leftDigits);
                            float rightWidth = measureDigits(1, rightDigits);
                            float gap = 2;
                            float digitsWidth = leftWidth + gap + rightWidth;
                            float labelGap = 18;
                            // The local named gap, which is 2, is the divisor that centres the
                            // group. For example, a left width of 50, a right width of 80 and a
                            // label of 180 give digitsWidth 132 and start (440 − 132 − 18 − 180) /
                            // 2 = 55.
                            float start = (TITLE_WIDTH - digitsWidth - labelGap - widths[indexOf]) / gap;
                            drawDigits(canvas, leftDigits, 0, start);
                            drawDigits(canvas, rightDigits, 1, leftWidth + start + gap);
                            drawLabel(canvas, indexOf, start + digitsWidth + labelGap);
                            canvas.restore();
                            return true;
                        }
                    }
                }
            }
            // Plain-label form: a title not found in labels draws only the frame.
            int indexOf2 = list.indexOf(title);
            if (indexOf2 >= 0) {
                drawLabel(canvas, indexOf2, (TITLE_WIDTH - widths[indexOf2]) / 2);
            }
            canvas.restore();
            return indexOf2 >= 0;
        }
        canvas.save();
        canvas.translate(10.0f, 6.0f);
        canvas.scale(0.77272725f, 0.9285714f);
        int row = title.equals("") ? 1 : 0;
        Rect rect = srcRect;
        // The source covers the full width of row 0 or row 1.
        rect.set(0, row * FRAME_SOURCE_HEIGHT, FRAME_SOURCE_WIDTH, (row + 1) * FRAME_SOURCE_HEIGHT);
        RectF rectF2 = dstRect;
        rectF2.set(0.0f, 0.0f, TITLE_WIDTH, TITLE_HEIGHT);
        canvas.drawBitmap((Bitmap) atlasSupplier.getValue(), rect, rectF2, paint);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.restore();
        return true;
    }

    /**
     * Fits the sprite into bounds, centred, at a drawn aspect of the sprite's aspect divided by
     * aspect. For example, bounds of 200 × 50 with sprite aspect 2 give 100 × 50 at aspect 1, and
     * 50 × 50 at aspect 2.
     */
    public final void drawSpriteCentered(Canvas canvas, FaithfulSprite sprite, RectF bounds, float aspect) {
        float width = bounds.width();
        float height = bounds.height();
        float fittedWidth = Math.min(width, sprite.aspectRatio() * height / aspect);
        float fittedHeight = aspect * fittedWidth / sprite.aspectRatio();
        float centerX = bounds.centerX();
        float half = 2;
        drawSprite(canvas, sprite, centerX - fittedWidth / half, bounds.centerY() - fittedHeight / half, fittedWidth, fittedHeight);
    }

    /**
     * Reuses dstRect and the current paint and copies only the sprite's source rectangle.
     */
    public final void drawSprite(Canvas canvas, FaithfulSprite sprite, float x, float y, float width, float height) {
        RectF rectF = dstRect;
        rectF.set(x, y, width + x, height + y);
        canvas.drawBitmap(sprite.image, sprite.source, rectF, paint);
    }

    /**
     * Reads from the atlas passed to the constructor; the size arguments become the right and
     * bottom edges.
     */
    public final void drawRegion(Canvas canvas, int srcX, int srcY, int srcWidth, int srcHeight,
                                 float x, float y, float width, float height) {
        Rect rect = srcRect;
        rect.set(srcX, srcY, srcWidth + srcX, srcHeight + srcY);
        RectF rectF = dstRect;
        rectF.set(x, y, width + x, height + y);
        canvas.drawBitmap(atlas, rect, rectF, paint);
    }

    /**
     * A null object gives an empty map; keys whose sprite fails to load are left out.
     */
    public final LinkedHashMap loadSprites(JSONObject object) {
        LinkedHashMap map = new LinkedHashMap();
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        NullChecks.checkExpression(keys, "keys(...)");
        while (keys.hasNext()) {
            String key = keys.next();
            FaithfulSprite sprite = loadSprite(object.optJSONObject(key));
            if (sprite != null) {
                map.put(key, sprite);
            }
        }
        return map;
    }

    /**
     * Returns null unless the JSON names a file and a valid source rectangle, the PNG decodes, and
     * the rectangle lies inside the bitmap.
     */
    public final FaithfulSprite loadSprite(JSONObject json) {
        if (json == null) {
            return null;
        }
        String file = json.optString("file");
        NullChecks.checkNotNull(file);
        if (file.length() == 0) {
            return null;
        }
        RectF sourceRect = parseSourceRect(json.optJSONArray("sourceRect"));
        if (sourceRect == null) {
            return null;
        }
        LinkedHashMap map = spriteCache;
        Object cached = map.get(file);
        if (cached == null) {
            try {
                // The file name from the JSON is resolved under matchmaking/settlement/ in the app
                // assets, with a .png extension added.
                InputStream stream = context.getAssets().open("matchmaking/settlement/" + file + ".png");
                try {
                    cached = BitmapFactory.decodeStream(stream);
                } catch (Throwable error) {
                    // The stream is closed on both paths; the error is re-thrown, caught by the
                    // outer catch and turned into a Failure, which is stored as null.
                    NullChecks.closeFinally(stream, error);
                    throw error;
                }
                NullChecks.closeFinally(stream, null);
            } catch (Throwable failure) {
                cached = CommonUtils2.toFailure(failure);
            }
            if (cached instanceof Failure) {
                cached = null;
            }
            map.put(file, cached);
        }
        Bitmap bitmap = (Bitmap) cached;
        if (bitmap == null) {
            return null;
        }
        // The float edges are truncated to ints. For example, left 10.7 with width 20 becomes left
        // 10 and right 30.
        Rect rect = new Rect((int) sourceRect.left, (int) sourceRect.top, (int) sourceRect.right, (int) sourceRect.bottom);
        if (rect.left >= 0
            && rect.top >= 0
            && rect.right <= bitmap.getWidth()
            && rect.bottom <= bitmap.getHeight()
            && !rect.isEmpty()) {
            return new FaithfulSprite(bitmap, rect);
        }
        return null;
    }

    /**
     * Reads [left, top, width, height]; org.json's optDouble yields NaN for a missing or
     * non-numeric entry, so such arrays are rejected along with non-positive sizes.
     */
    public static RectF parseSourceRect(JSONArray array) {
        if (array == null || array.length() != 4) {
            return null;
        }
        float left = (float) array.optDouble(0);
        float top = (float) array.optDouble(1);
        float width = (float) array.optDouble(2);
        float height = (float) array.optDouble(3);
        if (Float.isInfinite(left) || Float.isNaN(left) ||
                Float.isInfinite(top) || Float.isNaN(top) ||
                Float.isInfinite(width) || Float.isNaN(width) ||
                Float.isInfinite(height) || Float.isNaN(height) ||
                !(width > 0.0f) || !(height > 0.0f)) {
            return null;
        }
        return new RectF(left, top, width + left, height + top);
    }

    // Maps each character to its glyph index in "0123456789/"; null if empty or any character is unknown
    public static ArrayList parseDigits(String text) {
        if (text.length() == 0) {
            return null;
        }
        ArrayList digits = new ArrayList<>(text.length());
        for (int i = 0; i < text.length(); i++) {
            digits.add(Integer.valueOf(StringUtils.indexOf("0123456789/", text.charAt(i), false, 6)));
        }
        // A negative index marks a character outside the glyph set and rejects the whole string.
        for (Object digit : digits) {
            if (((Number) digit).intValue() < 0) {
                return null;
            }
        }
        return digits;
    }

    /**
     * The source strip is three times the drawn size, with rows 168 tall mapped to 56. It is
     * padded by 4 units on each side, which is why the width gets 8 more and x moves back by 4.
     * For example, index 1 gives width 193, source y 420 and source width 579. Index 7 reads from
     * y 1764 rather than 1428, where the digit rows begin.
     */
    public final void drawLabel(Canvas canvas, int index, float x) {
        int width = (int) (float) Math.ceil(this.labelWidths[index] + 8);
        drawRegion(canvas, 0, index == 7 ? 1764 : index * 168 + 252, width * 3, 168, x - 4, 17.5f, width, 56.0f);
    }

    public final void drawDigits(Canvas canvas, ArrayList digits, int index, float x) {
        float[][][] glyphMetrics = this.glyphMetrics;
        // Shifting left by the first glyph's left bearing makes the visible glyph start exactly at
        // x.
        float drawX = x - glyphMetrics[index][((Number) Lists.first(digits)).intValue()][1];
        Iterator iterator = digits.iterator();
        while (iterator.hasNext()) {
            int digit = ((Number) iterator.next()).intValue();
            // Each glyph is a 120 × 168 cell at x digit × 120 in its row, drawn 40 × 56 with the
            // same 4-unit left padding as labels.
            drawRegion(canvas, digit * 120, index * 168 + 1428, 120, 168, drawX - 4, 11.0f, 40.0f, 56.0f);
            drawX += glyphMetrics[index][digit][0];
        }
    }

    /**
     * Returns the visible width: the advances of all glyphs but the last, plus the last glyph's
     * right extent, minus the first glyph's left bearing. For a single "1" in row 0, this is 23.93
     * − 2.96 ≈ 20.97. The list must not be empty.
     */
    public final float measureDigits(int index, ArrayList digits) {
        Iterator iterator = Lists.dropLast(1, digits).iterator();
        double width = 0.0d;
        float[][][] glyphMetrics = this.glyphMetrics;
        while (iterator.hasNext()) {
            int digit = ((Number) iterator.next()).intValue();
            width += (double) glyphMetrics[index][digit][0];
        }
        return (float) width + glyphMetrics[index][((Number) Lists.last(digits)).intValue()][2]
                - glyphMetrics[index][((Number) Lists.first(digits)).intValue()][1];
    }
}
