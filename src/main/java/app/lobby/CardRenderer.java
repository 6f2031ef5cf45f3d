/*
 * Draws playing cards onto an Android Canvas from a sheet of card images, and builds a processed
 * bitmap for each pixel size that it reuses through caches. The draw methods fit a card of fixed
 * width-to-height ratio into the centre of the caller's rectangle. renderFace and createFaceBitmap
 * turn that size into whole pixels, and buildCachedBitmap resizes the sheet image, sharpens it and
 * shades the paper like coated stock, caching the result under the style, image name, size and
 * large flag. An instance with its own style id builds its own CardBitmapCache; otherwise it uses
 * the shared sheet from CardRenderer3 and the static defaultStyle. Each draw call changes the
 * instance's Paint, Matrix, RectF and float-array objects in place.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CardRenderer {
    public static String styleName = "poker_face_style";
    /**
     * One loader shared by all instances; each constructor calls its ensureLoaded before any sheet
     * is read.
     */
    public static final CardRenderer3 loader = new CardRenderer3();
    public static volatile Pack sheetState;
    public static volatile boolean initialized;
    /**
     * Style part of the cache key for instances without their own style id; buildCachedBitmap
     * reads it again after getSheet to detect a change.
     */
    public static volatile int defaultStyle;
    public static long lastUsed;
    public static final ExecutorService worker;
    public static final Handler mainHandler;
    /**
     * 12582912 bytes is 12 × 1024 × 1024.
     */
    public static final BitmapLruCache sharedBitmapCache;
    /**
     * Null when the mask cleared it or none was given; the renderer then uses the shared sheet and
     * defaultStyle.
     */
    public final Integer styleResId;
    public final Integer fallbackResId;
    public final Resources resources;
    /**
     * Non-null only when styleResId is set; getSheet falls back to the shared sheet when it is
     * null.
     */
    public final CardBitmapCache sheet;
    public final Paint bitmapPaint;
    public final RectF bounds;
    /**
     * Scratch array for Matrix.getValues; the x-axis scale is read from entries 0 and 3 and the
     * y-axis scale from entries 1 and 4.
     */
    public final float[] matrixValues;
    /**
     * Holds finished face bitmaps under the key built in buildCachedBitmap; 33554432 bytes is 32 ×
     * 1024 × 1024.
     */
    public final BitmapLruCache bitmapCache;
    public final Paint strokePaint;
    public final Matrix scaleMatrix;
    public final Paint sheenPaint;
    public final Matrix sheenMatrix;
    public final Paint edgePaint;
    public final Matrix edgeMatrix;
    /**
     * Holds at most 16 shine gradients (LruCache counts entries by default), keyed by the card's
     * "width:height" in drawCardFace.
     */
    public final LruCache shineCache;
    public final Context appContext;
    /**
     * 55 names: 13 ranks for each of 4 suits in the order spade, heart, club, diamond, then two
     * jokers and the back.
     */
    public static final ArrayList cardNames;

    static {
        worker = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        sharedBitmapCache = new BitmapLruCache(12582912, 4);
        // Names take the form gf_<suit>_<rank>, for example gf_heart_10 or gf_spade_q, which
        // matches what cardImageName returns.
        Iterable suits = CollectionUtilsKt.listOf(new String[]{"spade", "heart", "club", "diamond"});
        ArrayList list = new ArrayList();
        for (Object suitElement : suits) {
            String suit = (String) suitElement;
            Iterable ranks = CollectionUtilsKt.listOf(new String[]{"a", "2", "3", "4", "5", "6", "7", "8", "9", "10", "j", "q", "k"});
            ArrayList names = new ArrayList(IterableUtils.sizeOf(ranks));
            for (Object rankElement : ranks) {
                String rank = (String) rankElement;
                names.add("gf_" + suit + "_" + rank);
            }
            CollectionUtils.addAllTo(names, list);
        }
        // Appends the jokers and the back after the 52 suited names.
        cardNames = Lists.plus(list, CollectionUtilsKt.listOf(new String[]{"gf_joker_red", "gf_joker_black", "gf_back"}));
    }

    /**
     * Bits in mask replace arguments: bit 2 drops styleResId and bit 4 drops fallbackResId, so a
     * mask of 6 leaves both null.
     */
    public CardRenderer(
            Context context,
            Integer styleResId,
            Integer fallbackResId,
            int mask
    ) {
        GameUtils.checkParameterNotNull(context, "context");
        Integer style = (mask & 2) != 0 ? null : styleResId;
        Integer fallback = (mask & 4) != 0 ? null : fallbackResId;
        this.styleResId = style;
        this.fallbackResId = fallback;
        Resources resources = context.getResources();
        this.resources = resources;
        this.appContext = context.getApplicationContext();
        // Loading runs before anything below reads the shared style or sheet.
        CardRenderer.loader.ensureLoaded(context);
        // The fallback style is applied only when there is no own style.
        if ((style == null) && (fallback != null)) {
            CardRenderer3.applyFaceStyle(context, fallback);
        }
        GameUtils.checkNotNullExpression(resources, "resources");
        // The shared sheet is fetched even when an own sheet is built next; its return value is
        // not kept.
        CardRenderer3.getCardCache(resources);
        CardBitmapCache ownSheet = style != null ? new CardBitmapCache(resources, style.intValue()) : null;
        this.sheet = ownSheet;
        // Flags 3 are ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, so scaled card bitmaps are smoothed.
        this.bitmapPaint = new Paint(3);
        this.bounds = new RectF();
        this.matrixValues = new float[9];
        BitmapLruCache cache = new BitmapLruCache(33554432, 5);
        this.bitmapCache = cache;
        Paint stroke = new Paint(1);
        stroke.setStyle(Paint.Style.STROKE);
        this.strokePaint = stroke;
        this.scaleMatrix = new Matrix();
        // Flag 4 is DITHER_FLAG, which softens banding in the faint gradient.
        Paint sheen = new Paint(4);
        // 33 evenly spaced stops at 0, 1/32, …, 1.
        float[] positions = new float[33];
        for (int index = 0; index < 33; index += 1) {
            positions[index] = (((float) index) / 32.0F);
        }
        int[] colors = new int[33];
        for (int index = 0; index < 33; index += 1) {
            double position = ((double) positions[index]);
            // z is the distance from the middle, 0.5, scaled by 0.115 on the left and 0.185 on the
            // right, so the dip is narrower on the left side.
            double z = (position - 0.5) / (position < 0.5 ? 0.115 : 0.185);
            // alpha = round(255 × max(0, 8 + 3.5p − 10.2·e^(−z²)) / 214). At p = 0 this gives
            // about 10, at p = 0.5 it is 8 + 1.75 − 10.2 < 0, so 0, and at p = 1 about 14.
            int alpha = LobbyUtils.roundToInt((255 * Math.max(0.0, 8 + 3.5 * position - 10.2 * Math.exp(-z * z))) / 214);
            colors[index] = Color.argb(alpha, 24, 28, 28);
        }
        // The gradient is laid out in unit space; drawCardOverlay scales it to the card's width
        // and height through a local matrix.
        sheen.setShader(new LinearGradient(0.0F, 0.0F, 1.205872F, 0.5417686F, colors, positions, Shader.TileMode.CLAMP));
        this.sheenPaint = sheen;
        this.sheenMatrix = new Matrix();
        Paint edge = new Paint(1);
        edge.setStyle(Paint.Style.STROKE);
        int edgeTop = Color.argb(7, 0, 0, 0);
        int edgeBottom = Color.argb(40, 0, 0, 0);
        // Runs from 0 to 1 vertically in unit space; drawCardOverlay scales it to the corner
        // radius and moves it to the top edge.
        edge.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 1.0F, edgeTop, edgeBottom, Shader.TileMode.CLAMP));
        this.edgePaint = edge;
        this.edgeMatrix = new Matrix();
        this.shineCache = new LruCache(16);
    }

    /**
     * Sharpens one channel: channel + 0.65 × (channel − mean of the neighbours), clamped to the
     * min and max of the pixel and its neighbours, so it never overshoots. The mean divides by 4,
     * so exactly four neighbours are expected. Example: 100 with 80, 120, 120, 120 gives 100 − 6.5
     * = 93.
     */
    // Accessors of the shared face-style state above, as the loader calls them.
    public static CardRenderer3 getLoader() {
        return loader;
    }

    public static Pack getSheetState() {
        return sheetState;
    }

    public static void setSheetState(Pack pack) {
        sheetState = pack;
    }

    public static int getDefaultStyle() {
        return defaultStyle;
    }

    public static void setDefaultStyle(int style) {
        defaultStyle = style;
    }

    public static String getStyleName() {
        return styleName;
    }

    public static void setStyleName(String name) {
        styleName = name;
    }

    public static long getLastUsed() {
        return lastUsed;
    }

    public static void setLastUsed(long value) {
        lastUsed = value;
    }

    public static boolean isLoaded() {
        return initialized;
    }

    public static void setLoaded(boolean loaded) {
        initialized = loaded;
    }

    public static BitmapLruCache getBitmapCache() {
        return sharedBitmapCache;
    }

    /**
     * shift chooses the channel, 16 for red, 8 for green and 0 for blue; alpha is never read.
     */
    public static final int adjustChannel(int original, int shift, int[] neighbors) {
        int channel = original >>> shift & 0xFF;
        int min = channel;
        int max = channel;
        int sum = 0;
        for (int sample : neighbors) {
            int value = sample >>> shift & 0xFF;
            sum += value;
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        return CommonUtils2.clampInt((int) (channel + (channel - ((float) sum) / 4.0F) * 0.65F), min, max);
    }

    /**
     * Bits in mask replace arguments with fixed values: 8 turns the tint off, 0x10 forces alpha
     * 255, 0x20 forces rotation 0, 0x40 uses a black overlay at alpha 36, and 0x100 turns flat
     * off. Bit 0x200 alone turns on the drop shadow. drawCard passes 768, which gives a shadowed
     * card that is not flat.
     */
    public static void drawCardFace(
            CardRenderer renderer,
            Canvas canvas,
            Bitmap bitmap,
            RectF rect,
            boolean tinted,
            int alpha,
            float rotation,
            int tintColor,
            boolean plain,
            int mask
    ) {
        int tint = (mask & 8) != 0 ? 0 : tinted ? 1 : 0;
        int requestedAlpha = (mask & 0x10) != 0 ? 255 : alpha;
        float angle = (mask & 0x20) != 0 ? 0.0F : rotation;
        int overlayColor = (mask & 0x40) != 0 ? Color.argb(36, 0, 0, 0) : tintColor;
        boolean flat = (mask & 0x100) != 0 ? false : plain;
        int shadow = (mask & 0x200) != 0 ? 1 : 0;
        // Dereferences renderer, so a null renderer fails here.
        renderer.getClass();
        // 0.6451613 is the card's width-to-height ratio
        float cardWidth = Math.min(rect.width(), rect.height() * 0.6451613F);
        RectF cardBounds = renderer.bounds;
        // The card is centred in rect with height = width / 0.6451613. For a 200×200 rect the
        // width is min(200, 129.03) = 129.03 and the height is 200.
        cardBounds.set(rect.centerX() - cardWidth / 2.0F, rect.centerY() - cardWidth / 0.6451613F / 2.0F, rect.centerX() + cardWidth / 2.0F, rect.centerY() + cardWidth / 0.6451613F / 2.0F);
        // Flat cards get rounder corners: 8.5% of the width instead of 5%.
        float radius = (flat ? 0.085F : 0.05F) * cardWidth;
        int paintAlpha = CommonUtils2.clampInt(requestedAlpha, 0, 255);
        canvas.save();
        canvas.rotate(angle, rect.centerX(), rect.centerY());
        Paint paint = renderer.bitmapPaint;
        if (shadow != 0) {
            // A fill of alpha 1 leaves the card area nearly invisible, so mostly the shadow layer
            // shows.
            paint.setColor(Color.argb(1, 0, 0, 0));
            paint.setAlpha(1);
            float shadowRadius = 0.016F * cardWidth;
            float shadowOffset = cardWidth * (flat ? 0.008F : 0.0222F);
            // Shadow alpha follows the card alpha: a card that is not flat, at alpha 128, gets 82
            // × 128 / 255 = 41.
            int shadowColor = flat ? Color.argb(((51 * paintAlpha) / 255), 0, 15, 18) : Color.argb(((82 * paintAlpha) / 255), 0, 0, 0);
            paint.setShadowLayer(shadowRadius, 0.0F, shadowOffset, shadowColor);
            // The shadow is drawn before the clip is set; drawn afterwards it would be cut off at
            // the card's edge.
            canvas.drawRoundRect(cardBounds, radius, radius, paint);
            paint.clearShadowLayer();
        }
        paint.setAlpha(paintAlpha);
        Path clip = new Path();
        clip.addRoundRect(cardBounds, radius, radius, Path.Direction.CW);
        // The clip limits the bitmap, the shine stroke and the tint to the rounded card shape.
        canvas.clipPath(clip);
        canvas.drawBitmap(bitmap, null, cardBounds, paint);
        if (!flat) {
            // One gradient is kept for each card size; it runs from the card's top-left corner to
            // its bottom-right corner and is moved to the card's position through edgeMatrix.
            String shineKey = (cardBounds.width() + ":") + cardBounds.height();
            LruCache shines = renderer.shineCache;
            LinearGradient shine = (LinearGradient) shines.get(shineKey);
            if (shine == null) {
                shine = new LinearGradient(0.0F, 0.0F, cardBounds.width(), cardBounds.height(), new int[]{Color.argb(242, 255, 255, 247), Color.argb(71, 255, 255, 255), Color.argb(82, 105, 112, 105), Color.argb(184, 84, 92, 87)}, new float[]{0.0F, 0.22F, 0.74F, 1.0F}, Shader.TileMode.CLAMP);
                shines.put(shineKey, shine);
            }
            Matrix shineMatrix = renderer.edgeMatrix;
            shineMatrix.setTranslate(cardBounds.left, cardBounds.top);
            shine.setLocalMatrix(shineMatrix);
            Matrix canvasMatrix = canvas.getMatrix();
            float[] values = renderer.matrixValues;
            canvasMatrix.getValues(values);
            // The length of the transformed x axis, so a rotation does not change the measured
            // scale.
            float scale = (float) Math.hypot(values[0], values[3]);
            // Keeps the division below from using a zero scale.
            float safeScale = CommonUtils2.maxFloat(scale, 0.001F);
            Resources res = renderer.resources;
            // The stroke is at least 0.55 dp on screen (dividing by the canvas scale) and at least
            // 1% of the card width. With density 2, scale 1 and width 100 it is max(1.1, 1.0) =
            // 1.1. Because of the clip, only the inner half of the stroke shows.
            float strokeWidth = Math.max(((0.55F * res.getDisplayMetrics().density) / safeScale), cardBounds.width() * 0.01F);
            Paint stroke = renderer.strokePaint;
            stroke.setStrokeWidth(strokeWidth);
            stroke.setShader(shine);
            stroke.setAlpha(paintAlpha);
            canvas.drawRoundRect(cardBounds, radius, radius, stroke);
        }
        if (tint != 0) {
            // The overlay's own alpha is multiplied by the card alpha: 36 at card alpha 128 gives
            // 18.
            paint.setColor(Color.argb((Color.alpha(overlayColor) * paintAlpha) / 255, Color.red(overlayColor), Color.green(overlayColor), Color.blue(overlayColor)));
            canvas.drawRoundRect(cardBounds, radius, radius, paint);
        }
        // Undoes the rotation and the clip; the alpha is then reset because bitmapPaint is shared
        // with the other draw methods.
        canvas.restore();
        paint.setAlpha(255);
    }

    /**
     * Mask bits 0x40, 0x80, 0x100 and 0x200 replace alpha, rotation, tint colour and large with
     * fixed values. The face is built at the canvas's current scale, then drawn with a shadow,
     * shine and no tint.
     */
    public static void drawCard(CardRenderer renderer, Canvas canvas, String rank, String suit, boolean red, RectF rect,
                               int alpha, float rotation, int tintColor, boolean large, int mask) {
        int faceAlpha = (mask & 0x40) != 0 ? 255 : alpha;
        float angle = (mask & 0x80) != 0 ? 0.0F : rotation;
        int overlayColor = (mask & 0x100) != 0 ? Color.argb(36, 0, 0, 0) : tintColor;
        boolean largeFace = (mask & 0x200) != 0 ? true : large;
        renderer.getClass();
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(rank, "rank");
        GameUtils.checkParameterNotNull(suit, "suit");
        Bitmap bitmap = renderer.renderFace(canvas, rank, suit, red, rect, largeFace);
        drawCardFace(renderer, canvas, bitmap, rect, false, faceAlpha, angle, overlayColor, false, 768);
    }

    public final Bitmap buildCachedBitmap(String imageName, int width, int height, boolean large) {
        Integer styleId = this.styleResId;
        int style = styleId != null ? styleId : CardRenderer.defaultStyle;
        // Example key: coated-stock-depth-v4:7:gf_heart_q:129x200:true. A new size, style or large
        // flag always gets its own bitmap.
        String cacheKey = (((((("coated-stock-depth-v4:" + style) + ":") + imageName) + ":") + width) + "x") + height + ":" + large;
        Bitmap cached = (Bitmap) this.bitmapCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        CardBitmapCache cardSheet = this.getSheet();
        // the shared style changed while loading; build again for the new style
        if ((this.styleResId == null) && (style != CardRenderer.defaultStyle)) {
            // Repeats with the new defaultStyle until the style stays the same across getSheet.
            return this.buildCachedBitmap(imageName, width, height, large);
        }
        Bitmap source = (Bitmap) MapUtil.get(cardSheet, imageName);
        LruCache cache = this.bitmapCache;
        // Checked again after getSheet, so a bitmap stored while the sheet was obtained is reused.
        Bitmap existing = (Bitmap) cache.get(cacheKey);
        if (existing != null) {
            return existing;
        }
        // The target is kept between 1 and the source size, so the image is never enlarged.
        int targetWidth = CommonUtils2.clampInt(width, 1, source.getWidth());
        int targetHeight = CommonUtils2.clampInt(height, 1, source.getHeight());
        boolean fullSize = targetWidth == source.getWidth() && targetHeight == source.getHeight();
        Bitmap scaled = source;
        // In large mode the image is halved with filtering while both halves stay at or above the
        // target. For an 800×1240 source and a 129×200 target the steps are 400×620 and 200×310,
        // then a final resize. Each step recycles the previous intermediate but never the sheet's
        // source.
        while (large && ((scaled.getWidth() / 2) >= targetWidth) && ((scaled.getHeight() / 2) >= targetHeight)) {
            Bitmap half = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
            GameUtils.checkNotNullExpression(half, "createScaledBitmap(...)");
            if (scaled != source) {
                scaled.recycle();
            }
            scaled = half;
        }
        Bitmap resized = Bitmap.createScaledBitmap(scaled, targetWidth, targetHeight, true);
        GameUtils.checkNotNullExpression(resized, "createScaledBitmap(...)");
        // createScaledBitmap can return its input unchanged, so the bitmap is recycled only when
        // it is neither the source nor the result.
        if ((scaled != source) && (scaled != resized)) {
            scaled.recycle();
        }
        int pixelCount = targetWidth * targetHeight;
        int[] pixels = new int[pixelCount];
        resized.getPixels(pixels, 0, targetWidth, 0, 0, targetWidth, targetHeight);
        // Sharpening reads neighbours from the untouched pixels array and writes into output, so
        // changed pixels do not affect later ones.
        int[] output = Arrays.copyOf(pixels, pixelCount);
        GameUtils.checkNotNullExpression(output, "copyOf(...)");
        // sharpen opaque dark pixels whose neighbours are all opaque
        if (large && !fullSize) {
            for (int row = 1; row < (targetHeight - 1); row += 1) {
                for (int column = 1; column < (targetWidth - 1); column += 1) {
                    int pixel = pixels[((row * targetWidth) + column)];
                    if (Color.alpha(pixel) != 255) continue;
                    // Near-white pixels, whose darkest channel is 235 or more, are left alone.
                    if (Math.min(Color.red(pixel), Math.min(Color.green(pixel), Color.blue(pixel))) >= 235) continue;
                    int[] neighbors = new int[]{pixels[((row * targetWidth) + column) - 1], pixels[((row * targetWidth) + column) + 1], pixels[(((row - 1) * targetWidth) + column)], pixels[(((row + 1) * targetWidth) + column)]};
                    boolean transparentNeighbor = false;
                    for (int neighbor : neighbors) {
                        if (Color.alpha(neighbor) != 255) {
                            transparentNeighbor = true;
                            break;
                        }
                    }
                    if (transparentNeighbor) continue;
                    output[((row * targetWidth) + column)] = Color.argb(255, CardRenderer.adjustChannel(pixel, 16, neighbors), CardRenderer.adjustChannel(pixel, 8, neighbors), CardRenderer.adjustChannel(pixel, 0, neighbors));
                }
            }
        }
        // shade the light paper areas like coated card stock
        for (int row = 0; row < targetHeight; row += 1) {
            double rowFraction = ((double) row) / Math.max(1, (targetHeight - 1));
            for (int column = 0; column < targetWidth; column += 1) {
                int index = (row * targetWidth) + column;
                int pixel = output[index];
                if (Color.alpha(pixel) != 255) continue;
                double red = (double) Color.red(pixel);
                double green = (double) Color.green(pixel);
                double blue = (double) Color.blue(pixel);
                double low = Math.min(red, Math.min(green, blue));
                double high = Math.max(red, Math.max(green, blue));
                // paper is 0 when the darkest channel is 175 or less and 1 at 230 or more,
                // multiplied by a greyness term that is 1 when the channel spread is 10 or less
                // and 0 at 30 or more. Grey 200 gives 25/55 ≈ 0.45.
                double paper = CommonUtils2.clampDouble((low - 175.0) / 55.0, 0.0, 1.0) * CommonUtils2.clampDouble(((30.0 - high) + low) / 20.0, 0.0, 1.0);
                // Smoothstep 3p² − 2p³: paper 0.45 gives weight about 0.43, and paper 1 replaces
                // the pixel fully with the shaded paper colour.
                double weight = (3.0 - (2.0 * paper)) * (paper * paper);
                if (weight <= 0.0) continue;
                // A soft bright spot centred at 22% across and 12% down, adding up to 4.2.
                double highlight = Math.exp(-Math.pow((((( double) column / Math.max(1, (targetWidth - 1))) - 0.22) / 0.7), 2) - Math.pow(((rowFraction - 0.12) / 0.66), 2)) * 4.2;
                // A diagonal band where 0.34·y + 0.74·x is about 0.24, adding up to 1.8.
                double streak = Math.exp(-Math.pow((((0.34 * rowFraction) + (0.74 * (((double) column) / Math.max(1, (targetWidth - 1))))) - 0.24) / 0.18, 2)) * 1.8;
                int[] edgeDistances = new int[]{row, (targetWidth - 1) - column, (targetHeight - 1) - row};
                int edgeDistance = column;
                // The distance to the nearest of the four edges.
                for (int distance : edgeDistances) edgeDistance = Math.min(edgeDistance, distance);
                double edgeRatio = ((double) edgeDistance) / Math.max(0.8, targetWidth * 0.008);
                // Darkens by up to 3 near any edge, fading over about 0.8% of the width (at least
                // 0.8 px).
                double edgeShade = 3.0 * Math.exp(-edgeRatio);
                // A fixed sine pattern that varies the colour by ±0.2 as grain.
                double grain = 0.2 * Math.sin((row * 173) + (column * 71));
                double cornerRadius = 0.05 * ((double) targetWidth);
                double sideDistance = Math.min(column, (targetWidth - 1) - column);
                double rowFromTop;
                if (sideDistance < cornerRadius) {
                    double inset = cornerRadius - Math.sqrt(Math.max(0.0, (cornerRadius * cornerRadius) - Math.pow(cornerRadius - sideDistance, 2)));
                    rowFromTop = ((double) row) - inset;
                } else {
                    rowFromTop = (double) row;
                }
                // A dark line, up to −28, about 0.8% of the width below the (rounded) top, with a
                // thin highlight at 1.8% below it.
                double topShadow = Math.exp(-Math.pow(((rowFromTop - (targetWidth * 0.008)) / Math.max(0.6, (targetWidth * 0.004))), 2)) * 28.0;
                double topHighlight = Math.exp(-Math.pow(((rowFromTop - (0.018 * targetWidth)) / Math.max(0.7, (targetWidth * 0.006))), 2)) * 3.0;
                // The target colour is a base of 238, 237.7 and 234.2 plus all the terms above,
                // less a gradient that darkens by up to 2 downward and 0.6 rightward. The pixel
                // moves toward it by weight.
                double newRed = (((((((((highlight + streak) - (2.0 * rowFraction)) - (0.6 * (((double) column) / Math.max(1, (targetWidth - 1))))) - edgeShade) + grain) - topShadow) + topHighlight) + 238.0) - red) * weight + red;
                double newGreen = (((((((((streak + highlight) - (2.0 * rowFraction)) - (0.6 * (((double) column) / Math.max(1, (targetWidth - 1))))) - edgeShade) + grain) - topShadow) + topHighlight) + 237.7) - green) * weight + green;
                double newBlue = (((((((((streak + highlight) - (2.0 * rowFraction)) - (0.6 * (((double) column) / Math.max(1, (targetWidth - 1))))) - edgeShade) + grain) - topShadow) + topHighlight) + 234.2) - blue) * weight + blue;
                output[index] = Color.argb(255, CommonUtils2.clampInt(LobbyUtils.roundToInt(newRed), 0, 255), CommonUtils2.clampInt(LobbyUtils.roundToInt(newGreen), 0, 255), CommonUtils2.clampInt(LobbyUtils.roundToInt(newBlue), 0, 255));
            }
        }
        // Built from the ARGB int array as a new bitmap, so it does not share pixels with the
        // sheet.
        Bitmap result = Bitmap.createBitmap(output, targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        GameUtils.checkNotNullExpression(result, "createBitmap(...)");
        // At full size resized may be the sheet's own source bitmap, which must stay usable.
        if (resized != source) {
            resized.recycle();
        }
        cache.put(cacheKey, result);
        // Prepares the bitmap's drawing caches ahead of its first draw.
        result.prepareToDraw();
        return result;
    }

    /**
     * Only renderers without their own style reapply the fallback style and fetch the shared sheet
     * again.
     */
    public final void ensureSheetLoaded() {
        if (this.styleResId == null) {
            Context context = this.appContext;
            GameUtils.checkNotNullExpression(context, "appContext");
            CardRenderer3.applyFaceStyle(context, this.fallbackResId);
            Resources res = this.resources;
            GameUtils.checkNotNullExpression(res, "resources");
            CardRenderer3.getCardCache(res);
        }
    }

    public final void drawCardBack(Canvas canvas, RectF rect) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        // The back image is drawn straight from the sheet without the face processing, and with no
        // rotation or shadow.
        Bitmap back = (Bitmap) MapUtil.get(this.getSheet(), "gf_back");
        Paint paint = this.bitmapPaint;
        paint.setAlpha(255);
        float cardWidth = Math.min(rect.width(), rect.height() * 0.6451613F);
        RectF cardBounds = this.bounds;
        cardBounds.set(rect.centerX() - cardWidth / 2.0F, rect.centerY() - cardWidth / 0.6451613F / 2.0F, rect.centerX() + cardWidth / 2.0F, rect.centerY() + cardWidth / 0.6451613F / 2.0F);
        // Uses the same corner ratio as a flat face.
        float radius = cardWidth * 0.085F;
        canvas.save();
        Path clip = new Path();
        clip.addRoundRect(cardBounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawBitmap(back, null, cardBounds, paint);
        canvas.restore();
    }

    public final Bitmap renderFace(Canvas canvas, String rank, String suit, boolean red, RectF rect, boolean large) {
        Matrix matrix = canvas.getMatrix();
        float[] values = this.matrixValues;
        matrix.getValues(values);
        float scaleX = (float) Math.hypot(values[0], values[3]);
        float scaleY = (float) Math.hypot(values[1], values[4]);
        float cardWidth = Math.min(rect.width(), rect.height() * 0.6451613F);
        String imageName = CardRenderer.cardImageName(rank, suit, red);
        // Pixel size is card size × canvas scale, rounded up with a 0.001 tolerance, so a product
        // such as 150.0001 from float error stays 150 and not 151. At least 1.
        int rawWidth = (int) (float) Math.ceil((cardWidth * scaleX) - 0.001F);
        int pixelWidth = rawWidth < 1 ? 1 : rawWidth;
        int rawHeight = (int) (float) Math.ceil(((cardWidth / 0.6451613F) * scaleY) - 0.001F);
        int pixelHeight = rawHeight < 1 ? 1 : rawHeight;
        return buildCachedBitmap(imageName, pixelWidth, pixelHeight, large);
    }

    public final CardBitmapCache getSheet() {
        CardBitmapCache current = this.sheet;
        if (current == null) {
            Resources res = this.resources;
            GameUtils.checkNotNullExpression(res, "resources");
            current = CardRenderer3.getCardCache(res);
        }
        return current;
    }

    /**
     * Draws the face in large mode, clipped to a rounded card whose bottom is trimmed by
     * heightFraction of its height (clamped to 0–0.2). With height 200 and fraction 0.1, 20 px are
     * cut. A sheen, a soft top edge and, when active, a shadowColor fill are drawn on top.
     */
    public final void drawCardOverlay(Canvas canvas, String rank, String suit, boolean red, RectF rect,
                                      boolean active,
                                      float heightFraction, int shadowColor) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        GameUtils.checkParameterNotNull(rank, "rank");
        GameUtils.checkParameterNotNull(suit, "suit");
        Bitmap face = renderFace(canvas, rank, suit, red, rect, true);
        float cardWidth = Math.min(rect.width(), rect.height() * 0.6451613F);
        float cardHeight = cardWidth / 0.6451613F;
        RectF cardBounds = this.bounds;
        cardBounds.set(rect.centerX() - cardWidth / 2.0F, rect.centerY() - cardHeight / 2.0F, rect.centerX() + cardWidth / 2.0F, rect.centerY() + cardHeight / 2.0F);
        RectF visible = new RectF(cardBounds);
        visible.bottom -= CommonUtils2.clampFloat(heightFraction, 0.0F, 0.2F) * cardHeight;
        float radius = cardWidth * 0.075F;
        Path clip = new Path();
        clip.addRoundRect(visible, radius, radius, Path.Direction.CW);
        canvas.save();
        Paint paint = this.bitmapPaint;
        // -1 is opaque white, which also resets any alpha left by other draws on this shared
        // paint.
        paint.setColor(-1);
        canvas.clipPath(clip);
        canvas.drawBitmap(face, null, cardBounds, paint);
        Matrix sheenLocal = this.scaleMatrix;
        // Maps the unit-space sheen gradient onto the card bounds.
        sheenLocal.setScale(cardBounds.width(), cardBounds.height());
        sheenLocal.postTranslate(cardBounds.left, cardBounds.top);
        Paint sheen = this.sheenPaint;
        sheen.getShader().setLocalMatrix(sheenLocal);
        canvas.drawRect(visible, sheen);
        float edgeTop = visible.top + (0.008F * cardWidth);
        Matrix edgeLocal = this.sheenMatrix;
        // Stretches the unit edge gradient over one corner radius, starting just below the visible
        // top.
        edgeLocal.setScale(1.0F, radius);
        edgeLocal.postTranslate(0.0F, edgeTop);
        Paint edge = this.edgePaint;
        edge.getShader().setLocalMatrix(edgeLocal);
        edge.setStrokeWidth(cardWidth * 0.016F);
        // The edge outline starts 0.8% of the width below the clip's top, so its upper part falls
        // inside the card shape.
        canvas.drawRoundRect(visible.left, edgeTop, visible.right, visible.bottom, radius, radius, edge);
        if (active) {
            paint.setColor(shadowColor);
            canvas.drawRoundRect(visible, radius, radius, paint);
        }
        canvas.restore();
    }

    /**
     * Same sizing as renderFace, but widthPx and heightPx are taken as pixels with no canvas
     * scale.
     */
    public final Bitmap createFaceBitmap(String rank, String suit, boolean red, float widthPx, float heightPx,
                                         boolean large) {
        GameUtils.checkParameterNotNull(rank, "rank");
        GameUtils.checkParameterNotNull(suit, "suit");
        float cardWidth = Math.min(widthPx, heightPx * 0.6451613F);
        String imageName = CardRenderer.cardImageName(rank, suit, red);
        int rawWidth = (int) (float) Math.ceil(cardWidth - 0.001F);
        int pixelWidth = rawWidth < 1 ? 1 : rawWidth;
        int rawHeight = (int) (float) Math.ceil((cardWidth / 0.6451613F) - 0.001F);
        int pixelHeight = rawHeight < 1 ? 1 : rawHeight;
        return buildCachedBitmap(imageName, pixelWidth, pixelHeight, large);
    }

    public static String cardImageName(String rank, String suit, boolean red) {
        // The rank "王" means a joker; red chooses gf_joker_red, otherwise gf_joker_black.
        if (GameUtils.valuesEqual(rank, "王")) {
            String color = red ? "red" : "black";
            return "gf_joker_".concat(color);
        }

        String suitName;
        // Maps ♠, ♣, ♥ and ♦ to sheet suit names; any other suit throws IllegalStateException.
        switch (suit.hashCode()) {
            case 9824:
              if (suit.equals("♠")) {
                suitName = "spade";
                break;
              }
              throw new IllegalStateException("Unknown card suit: ".concat(suit));
            case 9827:
              if (suit.equals("♣")) {
                suitName = "club";
                break;
              }
              throw new IllegalStateException("Unknown card suit: ".concat(suit));
            case 9829:
              if (suit.equals("♥")) {
                suitName = "heart";
                break;
              }
              throw new IllegalStateException("Unknown card suit: ".concat(suit));
            case 9830:
              if (suit.equals("♦")) {
                suitName = "diamond";
                break;
              }
              throw new IllegalStateException("Unknown card suit: ".concat(suit));
            default:
              throw new IllegalStateException("Unknown card suit: ".concat(suit));
        }

        Locale locale = Locale.ROOT;
        GameUtils.checkNotNullExpression(locale, "ROOT");
        // Locale.ROOT keeps the lowercasing independent of the device language, so "Q" with "♥"
        // becomes gf_heart_q and "10" stays 10.
        String lowerRank = rank.toLowerCase(locale);
        GameUtils.checkNotNullExpression(lowerRank, "toLowerCase(...)");
        return ("gf_" + suitName) + "_" + lowerRank;
    }
}
