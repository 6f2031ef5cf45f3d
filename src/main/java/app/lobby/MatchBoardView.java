/*
 * Full-screen quick-match overlay laid out on a fixed 1870 by 841 design canvas. onMeasure derives
 * one scale and an x/y offset from the view size and any display-cutout safe insets, then measures
 * every child at its design bounds times that scale. onLayout places children with the same scale
 * and offsets, and onDraw translates and scales the canvas so its bitmaps, divider, checkbox
 * square and close cross use design coordinates too. Children and painting only line up once a
 * measure pass has set scale and offsets.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class MatchBoardView extends FrameLayout {
   /**
    * Background width target used by the last rescale in onMeasure; a new rescale happens only
    * when the target differs.
    */
   public int sampleSize;
   /**
    * offsetX and offsetY are the pixel position of the design canvas origin, set in onMeasure and
    * shared by onLayout and onDraw.
    */
   public float offsetX;
   public float offsetY;
   public final LobbyCallback controller;
   public final MainActivityAction2 state;
   public final Bitmap jadeBitmap;
   public final Bitmap paperBitmap;
   public final Bitmap fishBitmap;
   public final Bitmap jokerBitmap;
   public final Bitmap backgroundBitmap;
   public Bitmap scaledBitmap;
   public final Typeface mediumTypeface;
   public final Typeface boldTypeface;
   public final int darkColor;
   public final int lightColor;
   public final int goldColor;
   /**
    * Unscaled design text size per label, filled by createLabel and read by fitView; only labels
    * in this map get their text sized and squeezed.
    */
   public final LinkedHashMap textSizes;
   public final Paint bitmapPaint;
   public final Paint fillPaint;
   public final Paint overlayPaint;
   public final Path tickPath;
   public float scale;
   public final TextView titleView;
   public final SharedPreferences preferences;
   public final CheckBox autoFillBox;
   public final SeatCardView cardLeft;
   public final SeatCardView cardRight;
   /**
    * View and design-bounds pairs. Their order is the order children are added, so later entries
    * sit above earlier ones and get touches first; onMeasure and onLayout visit them in the same
    * order.
    */
   public final List layoutItems;
   public final RectF jadeRect;
   public final RectF paperRect;
   public final RectF fishRect;
   public final RectF jokerRect;

   public MatchBoardView(MainActivity activity, MatchAssets assets, LobbyCallback controller, MainActivityAction2 state) {
      super(activity);
      this.controller = controller;
      this.state = state;
      // Each load throws if the asset is missing or cannot be decoded, so construction fails
      // instead of drawing without it.
      this.jadeBitmap = this.loadAsset("jade");
      this.paperBitmap = this.loadAsset("paper");
      this.fishBitmap = this.loadAsset("fish");
      this.jokerBitmap = this.loadAsset("joker");
      this.backgroundBitmap = CardRenderer.loader.getCardBitmap(0, activity, "gf_back");
      this.scaledBitmap = this.backgroundBitmap;
      ValuePair[] slots = new ValuePair[8];
      this.mediumTypeface = Typeface.create("sans-serif-medium", 0);
      this.boldTypeface = Typeface.create(assets.bodyFont, 1);
      this.darkColor = Color.rgb(13, 57, 44);
      this.lightColor = Color.rgb(252, 236, 196);
      this.goldColor = Color.rgb(225, 200, 139);
      this.textSizes = new LinkedHashMap<>();
      // Flag 3 enables anti-aliasing and bitmap filtering for smooth scaled bitmaps; the other two
      // paints only anti-alias.
      this.bitmapPaint = new Paint(3);
      this.fillPaint = new Paint(1);
      this.overlayPaint = new Paint(1);
      this.tickPath = new Path();
      this.scale = 1.0F;
      // The sizes passed to createLabel are design units, not pixels; fitView applies the scaled
      // pixel size during measure.
      TextView title = this.createLabel(76.0F, this.lightColor, assets.titleFont, "快速匹配");
      title.setContentDescription("快速匹配");
      title.getPaint().setFakeBoldText(true);
      // createLabel hides labels from accessibility; the title and subtitle opt back in, while the
      // row label and hint rely on the checkbox description.
      title.setImportantForAccessibility(1);
      title.setShadowLayer(1.5F, 0.0F, 1.5F, Color.argb(65, 41, 37, 20));
      this.titleView = title;
      GameUtils.checkNotNullExpression(this.mediumTypeface, "medium");
      View subtitle = this.createLabel(25.0F, this.lightColor, this.mediumTypeface, "新化炸弹 · 10元 · 选择牌副");
      subtitle.setImportantForAccessibility(1);
      GameUtils.checkNotNullExpression(this.boldTypeface, "bold");
      TextView autoFillLabel = this.createLabel(27.0F, this.darkColor, this.boldTypeface, "三缺一自动补位");
      TextView autoFillHint = this.createLabel(22.0F, Color.rgb(94, 105, 93), this.mediumTypeface, "仅差1人时，可跨二副 / 三副补位");
      this.preferences = activity.getSharedPreferences("bomb_matching", 0);
      CheckBox box = new CheckBox(activity);
      // The platform check mark is removed; onDraw paints the square and tick beneath, so the box
      // only supplies touch, checked state and ripple.
      box.setButtonDrawable(null);
      box.setText("");
      box.setBackground(createButtonBackground());
      box.setContentDescription("三缺一自动补位，仅差1人时，可跨二副或三副补位");
      box.setChecked(this.preferences.getBoolean("auto_fill", false));
      box.setOnCheckedChangeListener(new CheckedChangeHandler(this, 1));
      this.autoFillBox = box;
      Button closeButton = new Button(activity);
      closeButton.setText("");
      closeButton.setBackground(createButtonBackground());
      closeButton.setStateListAnimator(null);
      closeButton.setContentDescription("关闭快速匹配");
      // The close button runs the close action the board was given.
      closeButton.setOnClickListener(view -> this.state.getValue());
      this.cardLeft = new SeatCardView(this, 2);
      this.cardRight = new SeatCardView(this, 3);

      // Child views paired with their bounds on the unscaled design canvas
      slots[0] = new ValuePair(this.titleView, new RectF(381.0F, 289.0F, 705.0F, 378.0F));
      slots[1] = new ValuePair(subtitle, new RectF(376.0F, 412.0F, 696.0F, 458.0F));
      slots[2] = new ValuePair(this.cardLeft, new RectF(779.0F, 248.0F, 1127.0F, 568.0F));
      slots[3] = new ValuePair(this.cardRight, new RectF(1151.0F, 248.0F, 1499.0F, 568.0F));
      slots[4] = new ValuePair(autoFillLabel, new RectF(840.0F, 610.0F, 1039.0F, 663.0F));
      slots[5] = new ValuePair(autoFillHint, new RectF(1086.0F, 613.0F, 1426.0F, 662.0F));
      // This slot spans the whole row, covering the label and hint bounds, and comes after them,
      // so a tap anywhere on the row reaches the box.
      slots[6] = new ValuePair(this.autoFillBox, new RectF(775.0F, 593.0F, 1450.0F, 675.0F));
      slots[7] = new ValuePair(closeButton, new RectF(1451.0F, 192.0F, 1561.0F, 296.0F));
      this.layoutItems = CollectionUtilsKt.listOf(slots);
      // A ViewGroup skips onDraw by default; this turns the custom painting on.
      this.setWillNotDraw(false);
      this.setBackgroundColor(0);
      // Clickable so taps on empty areas are consumed by the overlay instead of reaching views
      // behind it.
      this.setClickable(true);
      this.setImportantForAccessibility(2);

      if (Build.VERSION.SDK_INT >= 28) {
         ImageUtils.applyCutoutMode(this);
      }

      Iterator iterator = this.layoutItems.iterator();

      while(iterator.hasNext()) {
         this.addView((View)((ValuePair)iterator.next()).first);
      }

      this.cardLeft.setPlayerCount(null);
      this.cardRight.setPlayerCount(null);
      this.jadeRect = new RectF(318.0F, 202.0F, 785.0F, 703.0F);
      this.paperRect = new RectF(705.0F, 207.0F, 1552.0F, 703.0F);
      this.fishRect = new RectF(316.0F, 472.0F, 707.0F, 691.0F);
      this.jokerRect = new RectF(345.0F, 149.0F, 480.0F, 297.0F);
   }

   /**
    * The GradientDrawable is the ripple's mask, not its content, so the button shows no fill at
    * rest; the white only bounds the ripple to 20-pixel rounded corners.
    */
   public static RippleDrawable createButtonBackground() {
      ColorStateList rippleColor = ColorStateList.valueOf(Color.argb(45, 32, 98, 72));
      GradientDrawable content = new GradientDrawable();
      content.setCornerRadius(20.0F);
      content.setColor(-1);
      return new RippleDrawable(rippleColor, null, content);
   }

   /**
    * Reads koi-match-<name>.png from the app assets. The stream goes to closeFinally on success
    * and on failure; a null decode becomes IllegalArgumentException, and an IOException is
    * rethrown unchanged without a throws clause.
    */
   public final Bitmap loadAsset(String name) {
      try {
         InputStream input = this.getContext().getAssets().open("club_peach/jade/koi-match-" + name + ".png");
         Bitmap bitmap;
         try {
            bitmap = BitmapFactory.decodeStream(input);
            if (bitmap == null) {
               throw new IllegalArgumentException("Required value was null.");
            }
         } catch (Throwable e) {
            GameUtils.closeFinally(input, e);
            throw e;
         }

         GameUtils.closeFinally(input, null);
         return bitmap;
      } catch (IOException e) {
         throw rethrowUnchecked(e);
      }
   }

   /**
    * Builds a centred, single-line label without font padding and records its design text size;
    * the pixel size is applied only later by fitView, so a label keeps the default size until the
    * first measure.
    */
   public final TextView createLabel(float textSize, int color, Typeface typeface, String text) {
      TextView textView = new TextView(this.getContext());
      textView.setText(text);
      textView.setTypeface(typeface);
      textView.setTextColor(color);
      textView.setSingleLine();
      textView.setIncludeFontPadding(false);
      textView.setGravity(17);
      textView.setImportantForAccessibility(2);

      Float originalTextSize = textSize;
      this.textSizes.put(textView, originalTextSize);
      return textView;
   }

   /**
    * Measures a child exactly to its design bounds times the scale, truncated to whole pixels.
    * Registered labels first get their scaled text size and a horizontal squeeze: textScaleX
    * becomes the smaller of the base value and slot width divided by unsqueezed text width. For a
    * 300-pixel slot and 400-pixel text, scaleX becomes 0.75.
    */
   public final void fitView(View view, RectF bounds) {
      int width = (int)(bounds.width() * this.scale);
      int height = (int)(bounds.height() * this.scale);
      if (view instanceof TextView && this.textSizes.containsKey(view)) {
         TextView textView = (TextView)view;
         float textSize = ((Number)MapUtil.getValue(this.textSizes, textView)).floatValue() * this.scale;
         if (textView.getTextSize() != textSize) {
            textView.setTextSize(0, textSize);
         }

         // Squeeze the text horizontally so it fits the available width
         float textWidth = textView.getPaint().measureText(textView.getText().toString()) / textView.getTextScaleX();
         // The division above removes a squeeze left from an earlier pass, since measureText
         // includes textScaleX; the title is always condensed to at most 0.94.
         float textScaleX = textView == this.titleView ? 0.94F : 1.0F;
         // Empty text or a zero-width slot keeps the base value and avoids dividing by zero.
         if (textWidth > 0.0F && width > 0) {
            textScaleX = Math.min(textScaleX, (float)width / textWidth);
         }

         if (textView.getTextScaleX() != textScaleX) {
            textView.setTextScaleX(textScaleX);
         }
      }

      view.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
   }

   @Override
   public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
      GameUtils.checkNotNullParameter(insets, "insets");
      // New insets can move the cutout safe area that onMeasure reads, so a fresh measure and
      // layout are requested.
      this.requestLayout();
      WindowInsets result = super.onApplyWindowInsets(insets);
      GameUtils.checkNotNullExpression(result, "onApplyWindowInsets(...)");
      return result;
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      Iterator iterator = this.layoutItems.iterator();

      while(iterator.hasNext()) {
         ValuePair slot = (ValuePair)iterator.next();
         View child = (View)slot.first;
         RectF bounds = (RectF)slot.second;
         int childLeft = (int)(bounds.left * this.scale + this.offsetX);
         int childTop = (int)(bounds.top * this.scale + this.offsetY);
         child.layout(childLeft, childTop, child.getMeasuredWidth() + childLeft, child.getMeasuredHeight() + childTop);
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int height = View.MeasureSpec.getSize(heightMeasureSpec);
      this.setMeasuredDimension(width, height);
      DisplayCutout cutout = null;
      if (Build.VERSION.SDK_INT >= 28) {
         WindowInsets insets = this.getRootWindowInsets();
         if (insets != null) {
            cutout = insets.getDisplayCutout();
         }
      }

      float safeLeft = (float)(cutout != null ? cutout.getSafeInsetLeft() : 0);
      float safeRight = (float)width - (float)(cutout != null ? cutout.getSafeInsetRight() : 0);
      float safeTop = (float)(cutout != null ? cutout.getSafeInsetTop() : 0);
      float safeBottom = (float)height - (float)(cutout != null ? cutout.getSafeInsetBottom() : 0);
      // The design canvas is 1870 x 841; its key content must stay inside the safe area
      float scaleBySafeHeight = (float)height / 841.0F;
      // The key content spans design x 300 to 1570 (1270 wide) and y 140 to 715 (575 tall); these
      // ratios keep that band inside the safe rectangle.
      float scaleBySafeWidth = (safeRight - safeLeft) / 1270.0F;
      float scaleBySafeVisualHeight = (safeBottom - safeTop) / 575.0F;
      float fitScale = GameUtils.minOf((float)width / 1870.0F, scaleBySafeHeight, scaleBySafeWidth, scaleBySafeVisualHeight);
      // A negative ratio from an oversized cutout is floored at 0, then 0.88 leaves a margin.
      // Example: 2400 by 1080 with no cutout gives ratios 1.283, 1.284, 1.890 and 1.878, so scale
      // is 1.283 × 0.88, about 1.129.
      this.scale = CommonUtils2.maxFloat(fitScale, 0.0F) * 0.88F;
      float minOffsetX = safeLeft - 300.0F * this.scale;
      float maxOffsetX = Math.max(minOffsetX, safeRight - this.scale * 1570.0F);
      // Centres the canvas, then clamps so design x 300 stays right of safeLeft and x 1570 left of
      // safeRight; when both cannot hold, the range collapses to minOffsetX and the left edge
      // wins. In the example the centred offset (2400 − 2112) / 2 = 144 lies within −339 to 627
      // and stands.
      this.offsetX = CommonUtils2.clampFloat(((float)width - 1870.0F * this.scale) / 2.0F, minOffsetX, maxOffsetX);
      float centeredOffsetY = LayoutMath.centeredOffset(this.scale, 841.0F, (float)height, 2.0F);
      float minOffsetY = safeTop - 140.0F * this.scale;
      float maxOffsetY = Math.max(minOffsetY, safeBottom - this.scale * 715.0F);
      this.offsetY = CommonUtils2.clampFloat(centeredOffsetY, minOffsetY, maxOffsetY);
      int targetSize = (int)(this.scale * 82.0F);
      Bitmap source = this.backgroundBitmap;
      int desiredSampleSize = CommonUtils2.clampInt(targetSize, 1, source.getWidth());
      // Rescaling only when the target changes lets repeated measures at one size reuse the
      // bitmap.
      if (desiredSampleSize != this.sampleSize) {
         this.sampleSize = desiredSampleSize;
         Bitmap scaled = source;

         // Halve the bitmap until one more halving would go below the target width
         while(scaled.getWidth() / 2 >= desiredSampleSize) {
            // Each rescale starts from the original source, so the result can grow again when the
            // target rises. Example: a 512-wide source with target 92 halves to 256 and 128, then
            // stops because 64 is under 92.
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
         }

         this.scaledBitmap = scaled;
      }

      Iterator iterator = this.layoutItems.iterator();

      while(iterator.hasNext()) {
         ValuePair slot = (ValuePair)iterator.next();
         View child = (View)slot.first;
         RectF bounds = (RectF)slot.second;
         this.fitView(child, bounds);
      }

   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      if (w > 0 && h > 0) {
         // Five stops from top to bottom; fill is a translucent dark tint and overlay a fainter
         // light one, both densest at the 0.62 stop.
         float[] positions = new float[]{0.0F, 0.12F, 0.25F, 0.62F, 1.0F};
         Paint fill = this.fillPaint;
         float bottom = (float)h;
         int[] fillAlphas = new int[]{76, 76, 82, 97, 76};
         ArrayList fillColors = new ArrayList<>(5);

         for(int index = 0; index < 5; ++index) {
            fillColors.add(Integer.valueOf(Color.argb(fillAlphas[index], 8, 15, 33)));
         }

         Shader shader = new LinearGradient(0.0F, 0.0F, 0.0F, bottom, Lists.toIntArray(fillColors), positions, Shader.TileMode.CLAMP);
         fill.setShader(shader);
         Paint overlay = this.overlayPaint;
         int[] overlayAlphas = new int[]{8, 8, 10, 15, 8};
         ArrayList overlayColors = new ArrayList<>(5);

         for(int index = 0; index < 5; ++index) {
            overlayColors.add(Integer.valueOf(Color.argb(overlayAlphas[index], 240, 237, 225)));
         }

         shader = new LinearGradient(0.0F, 0.0F, 0.0F, bottom, Lists.toIntArray(overlayColors), positions, Shader.TileMode.CLAMP);
         overlay.setShader(shader);
      }

   }

   @Override
   public final void onDraw(Canvas canvas) {
      GameUtils.checkNotNullParameter(canvas, "canvas");
      super.onDraw(canvas);
      canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.fillPaint);
      canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), this.overlayPaint);
      canvas.save();
      // From here to restore, a design point x lands at offsetX + x × scale, matching onLayout.
      canvas.translate(this.offsetX, this.offsetY);
      canvas.scale(this.scale, this.scale);
      Paint paint = this.bitmapPaint;
      // Style and colour are reset every frame because the shared paint ends each frame in stroke
      // mode with the cross colour.
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(-1);
      canvas.drawBitmap(this.jadeBitmap, null, this.jadeRect, paint);
      canvas.drawBitmap(this.paperBitmap, null, this.paperRect, paint);
      canvas.drawBitmap(this.fishBitmap, null, this.fishRect, paint);
      canvas.drawBitmap(this.jokerBitmap, null, this.jokerRect, paint);
      paint.setStrokeWidth(1.3F);
      paint.setColor(this.goldColor);
      canvas.drawLine(385.0F, 397.0F, 693.0F, 397.0F, paint);

      // Five small diamonds on the divider, the middle one largest
      Path path = this.tickPath;
      for(int index = -2; index < 3; ++index) {
         // Centres run from 523 to 555 in steps of 8, radii are 6 in the middle, 3 beside it and
         // 1.8 at the ends; the paint is still in fill mode, so the diamonds are solid.
         float centerX = (float)index * 8.0F + 539.0F;
         float radius;
         if (index == 0) {
            radius = 6.0F;
         } else if (Math.abs(index) == 1) {
            radius = 3.0F;
         } else {
            radius = 1.8F;
         }

         path.reset();
         path.moveTo(centerX, 397.0F - radius);
         path.lineTo(centerX + radius, 397.0F);
         path.lineTo(centerX, radius + 397.0F);
         path.lineTo(centerX - radius, 397.0F);
         path.close();
         canvas.drawPath(path, paint);
      }

      paint.setColor(Color.argb(118, 183, 170, 134));
      canvas.drawLine(780.0F, 677.0F, 1500.0F, 677.0F, paint);
      paint.setColor(Color.rgb(148, 172, 150));
      paint.setStrokeWidth(1.5F);
      canvas.drawLine(1066.0F, 624.0F, 1066.0F, 649.0F, paint);
      CompoundButton box = this.autoFillBox;
      Paint.Style boxStyle = Paint.Style.STROKE;
      if (box.isChecked()) {
         boxStyle = Paint.Style.FILL;
      }

      paint.setStyle(boxStyle);
      paint.setStrokeWidth(2.1F);
      int red;
      int green;
      if (box.isChecked()) {
         red = 46;
         green = 109;
      } else {
         red = 128;
         green = 164;
      }

      int blue;
      if (box.isChecked()) {
         blue = 87;
      } else {
         blue = 138;
      }

      paint.setColor(Color.rgb(red, green, blue));
      // The square lies under the transparent checkbox, since child views are drawn after onDraw.
      canvas.drawRoundRect(791.0F, 620.0F, 825.0F, 654.0F, 6.0F, 6.0F, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeCap(Paint.Cap.ROUND);
      if (box.isChecked()) {
         paint.setColor(this.lightColor);
         paint.setStrokeWidth(3.5F);
         path.reset();
         path.moveTo(799.0F, 636.0F);
         path.lineTo(805.0F, 642.0F);
         path.lineTo(817.0F, 629.0F);
         canvas.drawPath(path, paint);
      }

      // Close button cross
      paint.setColor(this.darkColor);
      paint.setStrokeWidth(4.5F);
      canvas.drawLine(1497.0F, 235.0F, 1516.0F, 254.0F, paint);
      canvas.drawLine(1516.0F, 235.0F, 1497.0F, 254.0F, paint);
      canvas.restore();
   }

   // Throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original exception is thrown unchanged; the
      // RuntimeException return type only lets callers write throw so the compiler sees the path
      // end.
      throw (T) thrown;
   }
}
