/*
 * Draws two badge images, a bird badge and a dealer image, next to card rectangles on a canvas,
 * sized to the canvas's current scale. The artwork is decoded and cropped once per process and
 * shared through a double-checked static field guarded by a lock object. Each draw reads the
 * canvas matrix to find the on-screen scale, computes a destination rectangle, and takes a
 * downscaled copy from a shared cache keyed by the source bitmap and pixel size. Every call on an
 * instance reuses that instance's matrix, value array and paint.
 */
package app.lobby;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.LruCache;

import com.obnevio.chesslobby.online.R;

import java.io.InputStream;

public final class CardBadgeRenderer {
  /**
   * volatile, so the double-checked load in the constructor publishes the fully decoded bitmaps to
   * other threads.
   */
  public static volatile ArtworkPair sharedBitmaps;

  public static final CardRenderer3 lock = new CardRenderer3();

  /**
   * Shared by all instances. drawScaled locks on the cache object itself around each lookup and
   * insert.
   */
  public static final BitmapLruCache bitmapCache = new BitmapLruCache(2097152, 1);

  public final ArtworkPair bitmaps;

  public final Paint paint;

  public final Matrix matrix;

  public final float[] values;

  public CardBadgeRenderer(Context paramContext) {
    try {
      GameUtils.checkParameterNotNull(paramContext, "context");
      CardRenderer3 lock = CardBadgeRenderer.lock;
      ArtworkPair artworkPair = sharedBitmaps;
      // Double-checked: the field is read again inside the lock, so only one thread decodes the
      // artwork.
      if (artworkPair == null) {
        synchronized (lock) {
          artworkPair = sharedBitmaps;
          if (artworkPair == null) {
            Resources resources = paramContext.getResources();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled is false so the image decodes at its native pixel size and the fixed crop
            // rectangles line up with it.
            options.inScaled = false;
            Bitmap bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.runfast_bird_badge, options);
            if (bitmap1 == null)
              throw new IllegalArgumentException("Required value was null.");
            // Crops a region 1198 by 1018 pixels whose top-left corner is at (43, 62).
            Rect rect = new Rect(43, 62, 1241, 1080);
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, rect.left, rect.top, rect.width(), rect.height());
            GameUtils.checkNotNullExpression(bitmap2, "createBitmap(...)");
            // createBitmap can return the source itself, so the source is recycled only when a
            // distinct copy was made.
            if (bitmap2 != bitmap1)
              bitmap1.recycle();
            InputStream inputStream = paramContext.getAssets().open("wordcards/guochao/dealer.png");
            Bitmap dealerBitmap;
            try {
              dealerBitmap = BitmapFactory.decodeStream(inputStream);
            } catch (Throwable throwable) {
              try {
                throw throwable;
              } finally {
                GameUtils.closeWithSuppressed(inputStream, throwable);
              }
            }
            GameUtils.closeWithSuppressed(inputStream, null);
            if (dealerBitmap == null)
              throw new IllegalArgumentException("Required value was null.");
            // Crops a region 1184 by 1179 pixels whose top-left corner is at (35, 37).
            Rect rect1 = new Rect(35, 37, 1219, 1216);
            Bitmap bitmap = Bitmap.createBitmap(dealerBitmap, rect1.left, rect1.top, rect1.width(), rect1.height());
            GameUtils.checkNotNullExpression(bitmap, "createBitmap(...)");
            if (bitmap != dealerBitmap)
              dealerBitmap.recycle();
            artworkPair = new ArtworkPair(bitmap2, bitmap);
            sharedBitmaps = artworkPair;
          }
        }
      }
      this.bitmaps = artworkPair;
      // Flag value 3 combines anti-aliasing with bitmap filtering.
      this.paint = new Paint(3);
      this.matrix = new Matrix();
      this.values = new float[9];
    } catch (Throwable throwable) {
      // Checked exceptions, such as an IOException from opening the asset, leave the constructor
      // unchecked.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * f1 and f2 are the lengths of the matrix's x and y basis vectors, floored at 0.0001 so the
   * divisions below cannot fail on zero. The badge is 72% (front) or 46% (back) of the card's
   * smaller on-screen side, its height follows the bitmap's aspect ratio, and the results are
   * divided by the scale to return to canvas units. For example, with an identity matrix and a 100
   * by 140 front card, the badge is 72 wide, its left edge is 6 left of the card, and its bottom
   * is 3 below the card.
   */
  public final RectF computeDestRect(Canvas paramCanvas, RectF paramRectF, Bitmap paramBitmap, boolean paramBoolean) {
    Matrix matrix = this.matrix;
    paramCanvas.getMatrix(matrix);
    float[] arrayOfFloat = this.values;
    matrix.getValues(arrayOfFloat);
    float f1 = CommonUtils2.maxFloat((float) Math.hypot(arrayOfFloat[0], arrayOfFloat[3]), 0.0001F);
    float f2 = CommonUtils2.maxFloat((float) Math.hypot(arrayOfFloat[1], arrayOfFloat[4]), 0.0001F);
    float f5 = Math.min(paramRectF.width() * f1, paramRectF.height() * f2);
    float f3 = (paramBoolean ? 0.72F : 0.46F) * f5;
    float f4 = paramBitmap.getHeight() * f3 / paramBitmap.getWidth();
    float left;
    float offset;
    if (paramBoolean) {
      left = paramRectF.left;
      offset = 0.06F;
    } else {
      left = paramRectF.right;
      offset = 0.28F;
    }
    float f7 = left - offset * f5 / f1;
    float f6;
    if (paramBoolean) {
      f6 = f5 * 0.03F / f2 + paramRectF.bottom - f4 / f2;
    } else {
      f6 = paramRectF.top - f5 * 0.14F / f2;
    }
    return new RectF(f7, f6, f3 / f1 + f7, f4 / f2 + f6);
  }

  public final void drawFront(Canvas paramCanvas, RectF paramRectF) {
    GameUtils.checkParameterNotNull(paramCanvas, "canvas");
    // Resets alpha to fully opaque, because drawBack may have lowered it on the shared paint.
    this.paint.setAlpha(255);
    Bitmap bitmap = this.bitmaps.bird;
    drawScaled(paramCanvas, bitmap, computeDestRect(paramCanvas, paramRectF, bitmap, true));
  }

  public final void drawBack(Canvas paramCanvas, RectF paramRectF, float paramFloat) {
    GameUtils.checkParameterNotNull(paramCanvas, "canvas");
    // The fraction is clamped to 0..1 before scaling, so 0.2 gives an alpha of 51 and any value of
    // 1 or more gives 255.
    this.paint.setAlpha(LobbyUtils.roundToIntFloat(CommonUtils2.clampFloat(paramFloat, 0.0F, 1.0F) * 255.0F));
    ArtworkPair artworkPair = this.bitmaps;
    drawScaled(paramCanvas, artworkPair.dealer, computeDestRect(paramCanvas, paramRectF, artworkPair.dealer, false));
  }

  public final void drawScaled(Canvas paramCanvas, Bitmap paramBitmap1, RectF paramRectF) {
    paramCanvas.getMatrix(this.matrix);
    this.matrix.getValues(this.values);
    float[] arrayOfFloat = this.values;
    float f1 = CommonUtils2.maxFloat((float) Math.hypot(arrayOfFloat[0], arrayOfFloat[3]), 0.0001F);
    arrayOfFloat = this.values;
    float f2 = CommonUtils2.maxFloat((float) Math.hypot(arrayOfFloat[1], arrayOfFloat[4]), 0.0001F);
    // The target size is the on-screen size clamped to between 1 and the source size, so cached
    // copies are only ever smaller than the source.
    int j = CommonUtils2.clampInt(LobbyUtils.roundToIntFloat(paramRectF.width() * f1), 1, paramBitmap1.getWidth());
    int k = CommonUtils2.clampInt(LobbyUtils.roundToIntFloat(paramRectF.height() * f2), 1, paramBitmap1.getHeight());
    Bitmap bitmap = paramBitmap1;
    // Scaled copies are cached per source bitmap and target size.
    if (j != paramBitmap1.getWidth() || k != paramBitmap1.getHeight()) {
      SampleKey sampleKey = new SampleKey(paramBitmap1, j, k);
      LruCache cache = bitmapCache;
      // Lookup and insert happen under one lock, so two threads never both downscale and cache the
      // same key.
      synchronized (cache) {
        Bitmap cached = (Bitmap) cache.get(sampleKey);
        if (cached == null) {
          bitmap = CardRenderer3.downscaleBitmap(paramBitmap1, j, k);
          cache.put(sampleKey, bitmap);
        } else {
          bitmap = cached;
        }
      }
    }
    // A null source rectangle draws the whole bitmap, stretched into the destination.
    paramCanvas.drawBitmap(bitmap, (Rect)null, paramRectF, this.paint);
  }

  /**
   * The generic cast lets any Throwable be thrown without a throws clause. The return type only
   * exists so that callers can write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
