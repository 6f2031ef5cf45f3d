/*
 * Draws word-card artwork on Android canvases: card faces, decorative frames, and glyph labels
 * built from vector glyph paths. The glyph paths are loaded once per process under a shared lock.
 * Their bounds come from the paths themselves, optionally overridden by the glyphs.json asset.
 * Drawing goes either straight to the caller's canvas or through offscreen bitmaps cached by card,
 * by pixel size or by quantized layout stages. When an offscreen render shows too little ink, the
 * result is not cached and the content is drawn directly. Every draw resets and reconfigures the
 * single shared Paint, so draws on one instance that interleave across threads would overwrite
 * each other's paint settings.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.LruCache;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CardRenderer2 {
   /**
    * Monitor guarding the lazy load of glyphPaths and every access to glyphShaders; it also
    * supplies the paper texture through getFaceMaterial.
    */
   public static final CardRenderer3 lock;
   /**
    * Process-wide glyph paths keyed by card id, filled by the first constructor to run and reused
    * by every later instance.
    */
   public static volatile LinkedHashMap glyphPaths;
   /**
    * Pre-rendered 512x512 glyph bitmaps per card id, built and read only while holding lock, for
    * hardware-accelerated canvases.
    */
   public static final LinkedHashMap glyphShaders;
   /**
    * Glyph-label bitmaps keyed by glyph, aspect ratio and quantized reveal and stroke stages,
    * shared by all instances.
    */
   public static final BitmapLruCache cardCache;
   public static volatile Bitmap sharedBitmap;
   /**
    * The same map object as glyphPaths at construction time, so instances share the Path objects.
    */
   public final Map paths;
   /**
    * Per-glyph bounds used to fit each path into a target rect: computed path bounds, replaced
    * where glyphs.json gives a valid override.
    */
   public final LinkedHashMap bounds;
   public final Bitmap paperTexture;
   /**
    * Flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG; the Paint is reset and reconfigured
    * at the start of most draws.
    */
   public final Paint paint;
   /**
    * Reused for the rounded clip in drawCardSurface to avoid allocating a Path per call.
    */
   public final Path clipPath;
   /**
    * Lazily built bitmap that drawGlyphLabel stretches behind each label.
    */
   public final SynchronizedLazy shadowPool;
   /**
    * Full card renders keyed by card id with no size limit; only drawCard adds entries.
    */
   public final LinkedHashMap bitmapCache;
   public final BitmapLruCache smallCache;
   /**
    * Frame bitmaps for null cards in drawCachedGlyph, keyed by their pixel width and height.
    */
   public final BitmapLruCache scaledCache;
   /**
    * Lazily built bitmap that drawCard draws when the card is null.
    */
   public final SynchronizedLazy placeholderPool;

   /**
    * Checked exceptions from asset reading and JSON parsing are rethrown unchanged through
    * sneakyThrow, so construction fails with the original exception.
    */
   public CardRenderer2(Context c) {
      try {
         LinkedHashMap loaded;
         // Holding the lock while checking and loading means concurrent first constructions load
         // the paths only once.
         synchronized (lock) {
            loaded = glyphPaths;
            if (loaded == null) {
               loaded = CardRenderer3.loadGlyphPaths(c);
               glyphPaths = loaded;
            }
         }

         this.paths = loaded;
         // Presized for the number of paths so filling the map does not trigger rehashing.
         LinkedHashMap pathBounds = new LinkedHashMap<>(MapSizing.mapCapacity(this.paths.size()));
         for (Map.Entry entry : (Set<Map.Entry>) this.paths.entrySet()) {
            Object key = entry.getKey();
            Path path = (Path) entry.getValue();
            RectF rect = new RectF();
            // With exact set to true, the bounds follow the path's actual outline, so drawn glyphs
            // can be fitted and centred on their real extent.
            path.computeBounds(rect, true);
            pathBounds.put(key, rect);
         }

         LinkedHashMap glyphBounds = MapUtil.toLinkedMap(pathBounds);
         InputStream stream = c.getAssets().open("wordcards/glyphs.json");
         GameUtils.checkNotNullExpression(stream, "open(...)");
         Charset charset = TextCharsets.defaultCharset;
         InputStreamReader streamReader = new InputStreamReader(stream, charset);
         BufferedReader reader = new BufferedReader(streamReader, 8192);
         JSONObject root;
         try {
            root = new JSONObject(DragHelper.readAll(reader));
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               GameUtils.closeWithSuppressed(reader, e);
            }
         }
         GameUtils.closeWithSuppressed(reader, null);

         // Optional per-glyph layout bounds override the computed path bounds.
         JSONObject layoutBounds = root.optJSONObject("layoutBounds");
         // Override keys are the decimal form of the glyph id. The "android" array holds left,
         // top, width and height as fractions of 1024 units. For example, [0.1, 0.2, 0.5, 0.6]
         // gives the rect 102.4, 204.8, 614.4, 819.2. A glyph with no entry, or with an array
         // whose length is not 4, keeps its computed bounds.
         for (Number number : (List<Number>) CollectionHelper.toList(glyphBounds.keySet())) {
            int glyph = number.intValue();
            if (layoutBounds != null) {
               JSONObject glyphEntry = layoutBounds.optJSONObject(String.valueOf(glyph));
               if (glyphEntry != null) {
                  JSONArray android = glyphEntry.optJSONArray("android");
                  if (android == null || android.length() != 4) {
                     continue;
                  }
                  float left = (float) android.getDouble(0) * 1024.0F;
                  float top = (float) android.getDouble(1) * 1024.0F;
                  glyphBounds.put(glyph,
                        new RectF(left, top, (float) android.getDouble(2) * 1024.0F + left,
                        (float) android.getDouble(3) * 1024.0F + top));
               }
            }
         }

         this.bounds = glyphBounds;
         this.paperTexture = lock.getFaceMaterial(c);
         new CardResources(c);
         this.paint = new Paint(3);
         this.clipPath = new Path();
         PreviewRenderer shadowFactory = new PreviewRenderer(this, 0);
         // Bitmap creation is deferred until drawGlyphLabel first asks for the value.
         this.shadowPool = new SynchronizedLazy(shadowFactory::a);
         this.bitmapCache = new LinkedHashMap<>();
         this.smallCache = new BitmapLruCache(4194304, 10);
         this.scaledCache = new BitmapLruCache(8388608, 9);
         PreviewRenderer placeholderFactory = new PreviewRenderer(this, 1);
         this.placeholderPool = new SynchronizedLazy(placeholderFactory::a);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Leaves the shared paint in STROKE style with the given colour and width; callers that fill
    * afterwards reset the style themselves.
    */
   public static final void drawRoundStroke(CardRenderer2 renderer, Canvas canvas, RectF rect, float r, int color, float strokeWidth) {
      renderer.paint.setStyle(Paint.Style.STROKE);
      Paint paint = renderer.paint;
      paint.setColor(color);
      paint.setStrokeWidth(strokeWidth);
      canvas.drawRoundRect(rect, r, r, paint);
   }

   /**
    * Like drawRoundStroke, this leaves the shared paint in STROKE style.
    */
   public static final void drawStrokeLine(CardRenderer2 renderer, Canvas canvas, float x0, float y0, float x1, float y1, int color, float strokeWidth) {
      renderer.paint.setStyle(Paint.Style.STROKE);
      Paint paint = renderer.paint;
      paint.setColor(color);
      paint.setStrokeWidth(strokeWidth);
      canvas.drawLine(x0, y0, x1, y1, paint);
   }

   /**
    * Fits the glyph uniformly into r and centres it. With 200x400 bounds and a 100x100 rect, scale
    * = min(0.5, 0.25) = 0.25, so the glyph is drawn 50x100 in the middle. Missing paths, missing
    * bounds or zero-size bounds draw nothing.
    */
   public static final void drawGlyph(CardRenderer2 renderer, int card, Canvas c, RectF r) {
      Integer key = card;
      Path path = (Path) renderer.paths.get(key);
      if (path == null) {
         return;
      }
      RectF glyphBounds = (RectF) renderer.bounds.get(card);
      if (glyphBounds == null) {
         return;
      }
      if (!(glyphBounds.width() <= 0.0F) && !(glyphBounds.height() <= 0.0F)) {
         float scale = Math.min(r.width() / glyphBounds.width(), r.height() / glyphBounds.height());
         c.save();
         // The canvas steps apply in reverse: first the glyph centre moves to the origin, then the
         // glyph is scaled, then it is moved to the centre of r.
         c.translate(r.centerX(), r.centerY());
         c.scale(scale, scale);
         c.translate(-glyphBounds.centerX(), -glyphBounds.centerY());
         Paint paint = renderer.paint;
         paint.reset();
         paint.setAntiAlias(true);
         // The colour depends on card % 100. Card 107 gives 7, so it gets the first colour; card
         // 105 gets the second.
         paint.setColor(CollectionUtilsKt.listOf(new Integer[]{2, 7, 10}).contains(card % 100) ? -5758942 : -16053236);
         c.drawPath(path, paint);
         c.restore();
      }
   }

   // True once at least 8 opaque, dark pixels are found.
   public static boolean hasInk(Bitmap bitmap) {
      int w = bitmap.getWidth();
      int[] row = new int[w];
      int h = bitmap.getHeight();
      int inkCount = 0;
      for (int y = 0; y < h; y++) {
         // A single row buffer is reused, so memory stays at one row however tall the bitmap is,
         // and the scan stops at the eighth matching pixel.
         bitmap.getPixels(row, 0, bitmap.getWidth(), 0, y, bitmap.getWidth(), 1);
         for (int x = 0; x < w; x++) {
            int c = row[x];
            if (Color.alpha(c) > 192 && Color.red(c) < 190 && Color.green(c) < 130 && Color.blue(c) < 130
                  && ++inkCount >= 8) {
               return true;
            }
         }
      }
      return false;
   }

   /**
    * The argument is recycled and must not be used afterwards. If the copy fails, an exception is
    * thrown and the source is left unrecycled. prepareToDraw lets the copy be uploaded ahead of
    * its first draw.
    */
   public static Bitmap toImmutableBitmap(Bitmap bitmap) {
      Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
      if (copy == null) {
         throw new IllegalArgumentException("Required value was null.");
      }
      bitmap.recycle();
      copy.prepareToDraw();
      return copy;
   }

   public final void drawCard(Canvas c, Integer card, RectF r) {
      GameUtils.checkParameterNotNull(c, "c");
      GameUtils.checkParameterNotNull(r, "r");
      Paint paint = this.paint;
      // A null card draws the placeholder over r grown by 4% of its width and 4/265 of its height
      // on each side. A 100x265 rect becomes 108x273.
      if (card == null) {
         Bitmap bmp = (Bitmap) this.placeholderPool.getValue();
         paint.reset();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         RectF padded = new RectF(r);
         padded.inset(-r.width() * 0.04F, -r.height() * 4.0F / 265.0F);
         c.drawBitmap(bmp, null, padded, paint);
         return;
      }
      LinkedHashMap cache = this.bitmapCache;
      Bitmap cached = (Bitmap) cache.get(card);
      if (cached == null) {
         // The card is rendered once at a fixed 264x700, cached per card id, and later stretched
         // into any r, so later calls only blit the cached bitmap.
         Bitmap offscreen = Bitmap.createBitmap(264, 700, Bitmap.Config.ARGB_8888);
         GameUtils.checkNotNullExpression(offscreen, "createBitmap(...)");
         this.drawCardWithGlyph(new Canvas(offscreen), card, new RectF(0.0F, 0.0F, 264.0F, 700.0F), 1.0F, false);
         // A render with too little ink is discarded uncached and the card is drawn straight onto
         // c, so the next call tries the offscreen render again.
         if (!hasInk(offscreen)) {
            offscreen.recycle();
            this.drawCardWithGlyph(c, card, r, 1.0F, false);
            return;
         }
         cached = toImmutableBitmap(offscreen);
         cache.put(card, cached);
      }
      paint.reset();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      c.drawBitmap(cached, null, r, paint);
   }

   public final void drawCardFrame(Canvas c, RectF r, boolean isFront) {
      // Frame is laid out in a 400-unit wide space; height fits the target aspect or is fixed at 1060.
      float frameHeight;
      // Front frames keep a 400-unit width and take their height from r's aspect: a 200x400 r
      // gives 800 units. Back frames always use 1060.
      if (isFront) {
         frameHeight = r.height() * 400.0F / r.width();
      } else {
         frameHeight = 1060.0F;
      }
      // The offset centres the 1060-unit design in the frame. At height 800 it is 130, so design
      // rows 232, 530 and 828 land at 102, 400 and 698.
      float offset = (1060.0F - frameHeight) / 2.0F;
      Paint paint = this.paint;
      paint.reset();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      c.save();
      c.translate(r.left, r.top);
      c.scale(r.width() / 400.0F, r.height() / frameHeight);
      paint.setStyle(Paint.Style.FILL);
      // The gradient spans the whole shifted 1060-unit design, so a shorter frame shows its middle
      // section rather than a squeezed gradient.
      paint.setShader(new LinearGradient(0.0F, -offset, 0.0F, 1060.0F - offset, new int[]{-14336439, -14599869}, null,
            Shader.TileMode.CLAMP));
      c.drawRoundRect(new RectF(1.0F, 1.0F, 399.0F, frameHeight - 1.0F), 21.0F, 21.0F, paint);
      paint.setShader(null);
      drawRoundStroke(this, c, new RectF(1.8F, 1.8F, 398.2F, frameHeight - 1.8F), 21.0F, -7890544, 1.8F);
      drawRoundStroke(this, c, new RectF(7.0F, 7.0F, 393.0F, frameHeight - 7.0F), 17.0F, -12427416, 1.2F);
      float innerBottom = frameHeight - 20.0F;
      drawRoundStroke(this, c, new RectF(20.0F, 20.0F, 380.0F, innerBottom), 9.0F, -1646901, 2.4F);

      float[] columns = {88.0F, 200.0F, 312.0F};
      for (int i = 0; i < 3; i++) {
         float x = columns[i];
         drawStrokeLine(this, c, x, 21.0F, x, frameHeight - 21.0F, -1646901, 2.6F);
      }
      float[] thinColumns = {112.0F, 288.0F};
      for (int i = 0; i < 2; i++) {
         float x = thinColumns[i];
         drawStrokeLine(this, c, x, 21.0F, x, frameHeight - 21.0F, -5917264, 1.65F);
      }

      float[] rows = {232.0F, 530.0F, 828.0F};
      List<Float> shiftedRows = new ArrayList<>(3);
      for (int i = 0; i < 3; i++) {
         shiftedRows.add(rows[i] - offset);
      }
      List<Float> visibleRows = new ArrayList<>();
      for (Float row : shiftedRows) {
         float y = row;
         // Rows that move past the 21-unit inner margin are dropped. A 200x200 front r gives
         // height 400 and offset 330, so only the row at 200 stays.
         if (21.0F <= y && y <= frameHeight - 21.0F) {
            visibleRows.add(row);
         }
      }
      for (Float row : visibleRows) {
         float y = row;
         drawStrokeLine(this, c, 21.0F, y, 379.0F, y, -1646901, 3.1F);
      }

      float[] thinRows = {272.0F, 788.0F};
      List<Float> shiftedThinRows = new ArrayList<>(2);
      for (int i = 0; i < 2; i++) {
         shiftedThinRows.add(thinRows[i] - offset);
      }
      List<Float> visibleThinRows = new ArrayList<>();
      for (Float row : shiftedThinRows) {
         float y = row;
         if (21.0F <= y && y <= frameHeight - 21.0F) {
            visibleThinRows.add(row);
         }
      }
      for (Float row : visibleThinRows) {
         float y = row;
         drawStrokeLine(this, c, 21.0F, y, 379.0F, y, -5917264, 1.65F);
      }

      // Outline of the cross-shaped ornament placed on each grid intersection, as x/y pairs.
      float[] cross = {-3.4F, -15.0F, 3.4F, -15.0F, 3.4F, -6.5F, 6.5F, -6.5F, 6.5F, -3.4F, 15.0F, -3.4F, 15.0F, 3.4F,
            6.5F, 3.4F, 6.5F, 6.5F, 3.4F, 6.5F, 3.4F, 15.0F, -3.4F, 15.0F, -3.4F, 6.5F, -6.5F, 6.5F, -6.5F, 3.4F,
            -15.0F, 3.4F, -15.0F, -3.4F, -6.5F, -3.4F, -6.5F, -6.5F, -3.4F, -6.5F};
      float[] crossColumns = {88.0F, 200.0F, 312.0F};
      for (int i = 0; i < 3; i++) {
         float x = crossColumns[i];
         float[] crossRows = {232.0F, 530.0F, 828.0F};
         List<Float> shiftedCrossRows = new ArrayList<>(3);
         for (int j = 0; j < 3; j++) {
            shiftedCrossRows.add(crossRows[j] - offset);
         }
         List<Float> visibleCrossRows = new ArrayList<>();
         for (Float row : shiftedCrossRows) {
            float y = row;
            // Crosses need a wider 36-unit margin than the lines, because the cross reaches 15
            // units from its centre.
            if (36.0F <= y && y <= frameHeight - 36.0F) {
               visibleCrossRows.add(row);
            }
         }
         for (Float row : visibleCrossRows) {
            float y = row;
            Path path = new Path();
            path.moveTo(cross[0] + x, y + cross[1]);
            // Indices 2, 4, ... 38 add the remaining 19 vertices after moveTo, which covers all 20
            // x/y pairs in the cross outline.
            IndexProgression steps = CommonUtils2.step(CommonUtils2.until(2, 40), 2);
            int index = steps.first;
            int last = steps.last;
            int step = steps.step;
            if (step > 0 && index <= last || step < 0 && last <= index) {
               while (true) {
                  path.lineTo(x + cross[index], y + cross[index + 1]);
                  if (index == last) {
                     break;
                  }
                  index += step;
               }
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(-1646901);
            c.drawPath(path, paint);
            paint.setColor(-10981010);
            // A small square marks the exact intersection centre on top of the cross.
            c.drawRoundRect(new RectF(x - 2.0F, y - 2.0F, x + 2.0F, y + 2.0F), 0.5F, 0.5F, paint);
         }
      }

      // Corner brackets inside the inner border.
      int[] xSigns = {1, -1};
      for (int i = 0; i < 2; i++) {
         int xSign = xSigns[i];
         int[] ySigns = {1, -1};
         for (int j = 0; j < 2; j++) {
            int ySign = ySigns[j];
            float cornerX;
            // xSign 1 picks the left inner corner and -1 the right; ySign 1 picks the top and -1
            // the bottom. Each bracket sits 9 units inside the corner and runs out to 33 units.
            // The top-left bracket goes from (29, 53) to (29, 29) to (53, 29).
            if (xSign == 1) {
               cornerX = 20.0F;
            } else {
               cornerX = 380.0F;
            }
            float cornerY;
            if (ySign == 1) {
               cornerY = 20.0F;
            } else {
               cornerY = innerBottom;
            }
            float dirX = xSign;
            float lineX = dirX * 9.0F + cornerX;
            float dirY = ySign;
            float lineY = dirY * 9.0F + cornerY;
            drawStrokeLine(this, c, lineX, dirY * 33.0F + cornerY, lineX, lineY, -5917264, 1.35F);
            drawStrokeLine(this, c, lineX, lineY, dirX * 33.0F + cornerX, lineY, -5917264, 1.35F);
         }
      }
      c.restore();
      // The stroke helpers leave the paint in STROKE style, so it is returned to FILL for later
      // fills.
      paint.setStyle(Paint.Style.FILL);
   }

   public final void drawCachedGlyph(Canvas c, Integer card, RectF r, float revealStage, float strokeStage) {
      GameUtils.checkParameterNotNull(c, "c");
      GameUtils.checkParameterNotNull(r, "r");
      // A rect with zero or negative width or height draws nothing.
      if (!(r.width() <= 0.0F) && !(r.height() <= 0.0F)) {
         Paint paint = this.paint;
         if (card == null) {
            Matrix xf = c.getMatrix();
            GameUtils.checkNotNullExpression(xf, "getMatrix(...)");
            float[] m = new float[9];
            xf.getValues(m);
            // With a plain positive scale/translate matrix the frame is drawn pixel-aligned in device space.
            boolean axisAligned = m[1] == 0.0F && m[3] == 0.0F && m[6] == 0.0F && m[7] == 0.0F && m[0] > 0.0F && m[4] > 0.0F;
            RectF mapped = new RectF(r);
            // The device-space rect decides the bitmap size: on axis-aligned canvases its edges
            // are rounded to whole pixels, so the bitmap matches the screen 1:1.
            xf.mapRect(mapped);
            RectF target;
            if (axisAligned) {
               float left = LobbyUtils.roundToIntFloat(mapped.left);
               float top = LobbyUtils.roundToIntFloat(mapped.top);
               float right = LobbyUtils.roundToIntFloat(mapped.right);
               float bottom = LobbyUtils.roundToIntFloat(mapped.bottom);
               target = new RectF(left, top, right, bottom);
            } else {
               target = new RectF(r);
            }
            // Without axis alignment, the size falls back to 3x the local rect. Sizes are clamped
            // to 1..1024 wide and 1..2048 high. A device span of 120.4..240.6 rounds to 120..241,
            // which gives a width of 121.
            int scMaxW = CommonUtils2.clampInt(axisAligned ? LobbyUtils.roundToIntFloat(target.width()) : (int) (float) Math.ceil(r.width() * 3.0F), 1, 1024);
            int scMaxH = CommonUtils2.clampInt(axisAligned ? LobbyUtils.roundToIntFloat(target.height()) : (int) (float) Math.ceil(r.height() * 3.0F), 1, 2048);
            BackKey key = new BackKey(scMaxW, scMaxH);
            LruCache cache = this.scaledCache;
            Bitmap bmp = (Bitmap) cache.get(key);
            if (bmp == null) {
               // The frame is drawn at twice the size and then scaled down with filtering, which
               // supersamples its thin lines.
               Bitmap ss = Bitmap.createBitmap(scMaxW * 2, scMaxH * 2, Bitmap.Config.ARGB_8888);
               GameUtils.checkNotNullExpression(ss, "createBitmap(...)");
               Canvas cc = new Canvas(ss);
               cc.scale(2.0F, 2.0F);
               this.drawCardFrame(cc, new RectF(0.0F, 0.0F, scMaxW, scMaxH), true);
               Bitmap scaled = Bitmap.createScaledBitmap(ss, scMaxW, scMaxH, true);
               GameUtils.checkNotNullExpression(scaled, "createScaledBitmap(...)");
               ss.recycle();
               bmp = toImmutableBitmap(scaled);
               cache.put(key, bmp);
            }
            int sc = c.save();
            if (axisAligned) {
               // An identity matrix lets the rounded device-space target be used directly;
               // restoreToCount then brings back the caller's matrix and clip.
               c.setMatrix(new Matrix());
            }
            c.clipRect(target);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            c.drawBitmap(bmp, null, target, paint);
            c.restoreToCount(sc);
            return;
         }
         int glyph = card;
         // The aspect ratio and both stages are quantized to 1/10000, so close float values share
         // a cache entry; the bitmap is drawn from the quantized values. For r 124x200, rcW =
         // 16129 and labelHeight is about 200.
         int rcW = LobbyUtils.roundToIntFloat(r.height() / r.width() * 10000.0F);
         int revealQ = LobbyUtils.roundToIntFloat(revealStage * 10000.0F);
         int strokeQ = LobbyUtils.roundToIntFloat(strokeStage * 10000.0F);
         CompactKey key = new CompactKey(glyph, rcW, revealQ, strokeQ);
         LruCache cache = cardCache;
         Bitmap bmp = (Bitmap) cache.get(key);
         if (bmp == null) {
            float labelHeight = rcW * 124.0F / 10000.0F;
            // The label is rendered at 3x in 124 units, which is 372 px, with a 12 px margin on
            // each side. That makes the width 396 and the height 3 * labelHeight + 24.
            Bitmap tmp = Bitmap.createBitmap(396, (int) (float) Math.ceil((labelHeight + 8.0F) * 3.0F),
                  Bitmap.Config.ARGB_8888);
            GameUtils.checkNotNullExpression(tmp, "createBitmap(...)");
            Canvas tc = new Canvas(tmp);
            tc.translate(12.0F, 12.0F);
            tc.scale(3.0F, 3.0F);
            this.drawGlyphLabel(tc, card, new RectF(0.0F, 0.0F, 124.0F, labelHeight), revealQ / 10000.0F, strokeQ / 10000.0F);
            // Blank renders are not cached; the label is drawn directly with the unquantized
            // stages.
            if (!hasInk(tmp)) {
               tmp.recycle();
               this.drawGlyphLabel(c, card, r, revealStage, strokeStage);
               return;
            }
            bmp = toImmutableBitmap(tmp);
            cache.put(key, bmp);
         }
         // pixelScale converts bitmap pixels to canvas units so the margin lines up. With r width
         // 124, pixelScale is 3 and pad is 4, so the 396 px bitmap spans r.left - 4 to r.left +
         // 128.
         float pixelScale = 372.0F / r.width();
         paint.reset();
         paint.setAntiAlias(true);
         paint.setFilterBitmap(true);
         float left = r.left;
         float pad = 12.0F / pixelScale;
         float top = r.top - pad;
         float right = (bmp.getWidth() - 12.0F) / pixelScale + left;
         float bottom = (bmp.getHeight() - 12.0F) / pixelScale + r.top;
         c.drawBitmap(bmp, null, new RectF(left - pad, top, right, bottom), paint);
      }
   }

   public final void drawGlyphLabel(Canvas c, int glyph, RectF r, float revealStage, float strokeStage) {
      Bitmap shadowBitmap = (Bitmap) this.shadowPool.getValue();
      Paint paint = this.paint;
      paint.reset();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      RectF padded = new RectF(r);
      // The shadow extends 4% of the width and 4/110 of the height beyond r on each side.
      padded.inset(-r.width() * 0.04F, -r.height() * 4.0F / 110.0F);
      c.drawBitmap(shadowBitmap, null, padded, paint);
      float top = r.top;
      // revealStage sets the glyph's vertical centre as a fraction of the height, and strokeStage
      // scales its size. For r 124x200 with stages 0.5 and 1, the centre is at top + 100 and the
      // square is about 106.6 wide.
      float centerY = r.height() * revealStage + top;
      float half = r.width() * 0.43F * strokeStage;
      this.drawGlyphPath(glyph, c, new RectF(r.centerX() - half, centerY - half, r.centerX() + half, centerY + half));
   }

   public final void drawCardWithGlyph(Canvas c, int card, RectF r, float revealStage, boolean isFront) {
      // With sample false, this draws the textured surface; isFront only chooses the border style.
      this.drawCardSurface(c, r, false, isFront);
      this.drawGlyphPath(card, c,
            new RectF(RectMath.fractionOf(r, 0.07F, r.left), RectMath.fractionOf(r, 0.08F, r.top), r.right - r.width() * 0.07F,
            RectMath.fractionOf(r, 0.94F, r.top)));
      c.save();
      // A second copy of the glyph is drawn upside down near the bottom edge. Its anchor is 0.51
      // of the width above the bottom only when revealStage is exactly 1, and 0.28 otherwise, and
      // its size grows with revealStage.
      c.translate(r.centerX(), r.bottom - r.width() * (revealStage == 1.0F ? 0.51F : 0.28F));
      c.rotate(180.0F);
      float half = r.width() * 0.43F * revealStage;
      this.drawGlyphPath(card, c, new RectF(-half, -half, half, half));
      c.restore();
   }

   public final void drawGlyphPath(int card, Canvas canvas, RectF r) {
      Path glyphPath = (Path) this.paths.get(card);
      if (glyphPath == null) {
         return;
      }
      RectF glyphBounds = (RectF) this.bounds.get(card);
      if (glyphBounds == null) {
         return;
      }
      // Zero-size glyph bounds or a zero-size target skip drawing, which avoids dividing by zero
      // and avoids empty scales.
      if (!(glyphBounds.width() <= 0.0F) && !(glyphBounds.height() <= 0.0F) && (!(r.width() <= 0.0F) && !(r.height() <= 0.0F))) {
         float scale = Math.min(r.width() / glyphBounds.width(), r.height() / glyphBounds.height());
         // Software canvases fill a transformed copy of the path, so the shared Path in paths is
         // never modified.
         if (!canvas.isHardwareAccelerated()) {
            Path p = new Path(glyphPath);
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(r.centerX() - glyphBounds.centerX() * scale, r.centerY() - glyphBounds.centerY() * scale);
            p.transform(m);
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setColor(CollectionUtilsKt.listOf(new Integer[]{2, 7, 10}).contains(card % 100) ? -5758942 : -16053236);
            canvas.drawPath(p, this.paint);
            return;
         }
         // Hardware canvases draw a shared, pre-rendered 512px bitmap of the glyph instead of the path.
         GlyphInk ink;
         // The bitmap is built while holding the lock, so a second thread asking for the same card
         // waits and then reuses the first thread's result.
         synchronized (lock) {
            LinkedHashMap inks = glyphShaders;
            Integer key = card;
            Object cached = inks.get(key);
            if (cached == null) {
               Bitmap.Config config = Bitmap.Config.ARGB_8888;
               Bitmap bmp = Bitmap.createBitmap(512, 512, config);
               GameUtils.checkNotNullExpression(bmp, "createBitmap(...)");
               // The longer side maps to 508 px, which leaves a 2 px border inside the 512 px
               // bitmap with the glyph centred at 256.
               float s = 508.0F / Math.max(glyphBounds.width(), glyphBounds.height());
               Path p = new Path(glyphPath);
               Matrix m = new Matrix();
               m.setScale(s, s);
               m.postTranslate(256.0F - glyphBounds.centerX() * s, 256.0F - glyphBounds.centerY() * s);
               p.transform(m);
               Canvas offscreen = new Canvas(bmp);
               Paint pp = new Paint(1);
               pp.setColor(CollectionUtilsKt.listOf(new Integer[]{2, 7, 10}).contains(card % 100) ? -5758942 : -16053236);
               offscreen.drawPath(p, pp);
               // Stores an immutable copy, as toImmutableBitmap does, before sharing it across
               // instances.
               Bitmap bitmap = bmp.copy(config, false);
               if (bitmap == null) {
                  throw new IllegalArgumentException("Required value was null.");
               }
               bmp.recycle();
               bitmap.prepareToDraw();
               GlyphInk created = new GlyphInk(bitmap, s);
               inks.put(key, created);
               cached = created;
            }
            ink = (GlyphInk) cached;
         }
         // Bitmap pixels divided by pixelsPerUnit give glyph units, and multiplying by scale gives
         // target units. With 254x127 bounds, s is 2; a 100x100 target gives scale 0.394, so
         // halfSize is about 50.4 and the 2 px border lands just outside r.
         float halfSize = ink.bitmap.getWidth() * scale / ink.pixelsPerUnit / 2.0F;
         this.paint.reset();
         this.paint.setAntiAlias(true);
         this.paint.setFilterBitmap(true);
         Bitmap inkBitmap = ink.bitmap;
         float left = r.centerX() - halfSize;
         float top = r.centerY() - halfSize;
         float right = r.centerX() + halfSize;
         float bottom = r.centerY() + halfSize;
         canvas.drawBitmap(inkBitmap, null, new RectF(left, top, right, bottom), this.paint);
      }
   }

   public final void drawCardSurface(Canvas c, RectF r, boolean sample, boolean isFront) {
      Paint paint = this.paint;
      paint.reset();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      // The corner radius is 6% of the width; a 100-wide rect gets radius 6 and a stroke of
      // max(0.55, 0.6) = 0.6.
      float radius = r.width() * 0.06F;
      Path clip = this.clipPath;
      Bitmap texture = this.paperTexture;
      if (!sample && isFront) {
         c.save();
         clip.reset();
         clip.addRoundRect(r, radius, radius, Path.Direction.CW);
         c.clipPath(clip);
         c.drawBitmap(texture, null, r, paint);
         c.restore();
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(Math.max(0.55F, r.width() * 0.006F));
         paint.setColor(-3159359);
         c.drawRoundRect(r, radius, radius, paint);
         paint.setStyle(Paint.Style.FILL);
         return;
      }
      // The non-front surface adds an inner border inset by max(1.4, 1.8% of the width). At width
      // 100, that is 1.8 with a 0.45 stroke.
      if (!sample) {
         c.save();
         clip.reset();
         clip.addRoundRect(r, radius, radius, Path.Direction.CW);
         c.clipPath(clip);
         c.drawBitmap(texture, null, r, paint);
         c.restore();
         paint.setStyle(Paint.Style.STROKE);
         paint.setStrokeWidth(Math.max(0.55F, r.width() * 0.006F));
         paint.setColor(-3948104);
         c.drawRoundRect(r, radius, radius, paint);
         float inset = Math.max(1.4F, r.width() * 0.018F);
         RectF inner = new RectF(r);
         inner.inset(inset, inset);
         paint.setColor(-788529153);
         paint.setStrokeWidth(Math.max(0.45F, r.width() * 0.004F));
         c.drawRoundRect(inner, inner.width() * 0.045F, inner.width() * 0.045F, paint);
         paint.setStyle(Paint.Style.FILL);
         return;
      }
      // With sample true, the surface is replaced by the full 1060-unit back frame.
      this.drawCardFrame(c, r, false);
   }

   // Rethrows checked exceptions from the constructor without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased at runtime, so the original throwable propagates as is; the
      // declared return type lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }

   static {
      // Runs before any instance exists, so the lock and the glyph bitmap map are ready for the
      // first constructor; glyphPaths stays null until that constructor loads it.
      lock = new CardRenderer3();
      glyphShaders = new LinkedHashMap<>();
      cardCache = new BitmapLruCache(33554432, 8);
   }
}
