/*
 * Draws a modal confirmation card, laid out as a fixed 980x570 design-unit card that is scaled and
 * centred in the view, with cancel and confirm buttons over its bottom strip. onMeasure works out
 * scale and offsets from the view size and places the two child buttons. onDraw uses the same
 * scale and offsets to paint the card, a crop of the screen's blurred background, an icon, text
 * and underlines. The screen's strictMode flag, then its autoPass flag, chooses which text variant
 * is drawn and which accessibility description is set. One shared Paint serves all drawing, so
 * each step resets its shader and style.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.Button;
import android.widget.FrameLayout;

public final class ConfirmDialogView extends FrameLayout {
   public final GameScreen2 screen;
   public final Paint paint;
   public final Button cancelButton;
   public final Button confirmButton;
   /**
    * Design-to-pixel factor; it stays 1.0 until onMeasure runs.
    */
   public float scale;
   /**
    * The card's top-left corner in view pixels; offsetY is the vertical counterpart.
    */
   public float offsetX;
   public float offsetY;

   public ConfirmDialogView(GameScreen2 screen) {
      super(screen.getContext());
      this.screen = screen;
      this.paint = new Paint(3);
      this.scale = 1.0F;
      // Cancel is added as a child before confirm; onMeasure's loop relies on this order to put
      // cancel in the left slot and confirm in the right.
      this.cancelButton = this.createButton("取消", false, new DismissAction2(this.screen, 0));
      this.confirmButton = this.createButton("确认弃胡", true, new DismissAction2(this.screen, 1));
      this.setWillNotDraw(false);
      this.setClickable(true);
      // The checks run in the same order as the text chosen in onDraw (strictMode before
      // autoPass), so the spoken description matches the drawn variant.
      String desc = this.screen.strictMode
         ? "确认弃胡。弃胡后必偎、必跑、必提。不吃碰胡，不出手牌，不能取消，下一小局自动恢复。"
         : (
            this.screen.autoPass
               ? "确认弃胡。本小局全程自动过牌，不吃碰偎提跑胡，不出手牌，不能取消，下一小局自动恢复。"
               : "确认弃胡。本小局将不能再胡牌。摸牌、吃碰跑及出牌照常，下一小局自动恢复。"
         );
      this.setContentDescription(desc);
      // Pane titles are only supported from API 28.
      if (Build.VERSION.SDK_INT >= 28) {
         UiCompat.setConfirmPaneTitle(this);
      }
   }

   public final Button createButton(String text, boolean primary, ValueProvider action) {
      Button btn = new Button(this.getContext());
      btn.setText(text);
      btn.setContentDescription(text);
      btn.setAllCaps(false);
      btn.setTextColor(primary ? -14397632 : -12427440);
      Typography typography = Typography.INSTANCE;
      Context context = btn.getContext();
      btn.setTypeface(typography.getBodyTypeface(primary ? 600 : 500, context));
      StateListDrawable draw = new StateListDrawable();
      // StateListDrawable uses the first state set that matches. The pressed fill must therefore
      // come before the empty set, which matches every state.
      draw.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(305486152));
      draw.addState(new int[0], new ColorDrawable(0));
      btn.setBackground(draw);
      // Clearing the animator, minimum sizes, padding and font padding lets the button fill
      // exactly the slot that onMeasure computes.
      btn.setStateListAnimator(null);
      btn.setMinWidth(0);
      btn.setMinHeight(0);
      btn.setMinimumWidth(0);
      btn.setMinimumHeight(0);
      btn.setPadding(0, 0, 0, 0);
      btn.setIncludeFontPadding(false);
      btn.setOnClickListener(view -> action.getValue());
      // Real size and position are set in onMeasure.
      this.addView(btn, new LayoutParams(1, 1));
      return btn;
   }

   // Draws text centred horizontally on the card and vertically on y.
   public final void drawCenteredText(Canvas canvas, String text, float y, float size, int color, int weight) {
      Paint paint = this.paint;
      paint.setShader(null);
      paint.setStyle(Paint.Style.FILL);
      Typography typography = Typography.INSTANCE;
      Context context = this.getContext();
      paint.setTypeface(typography.getBodyTypeface(weight, context));
      paint.setTextSize(size);
      paint.setTextAlign(Paint.Align.CENTER);
      paint.setColor(color);
      Paint.FontMetrics metrics = paint.getFontMetrics();
      // x 490 is half the card width. The baseline offset centres the glyph box on y: with ascent
      // -40 and descent 10 the baseline is y + 15.
      canvas.drawText(text, 490.0F, y - (metrics.ascent + metrics.descent) / (float)2, paint);
   }

   public final void drawLine(float x1, float y1, float x2, float y2, float w, int color, Canvas canvas) {
      Paint paint = this.paint;
      paint.setShader(null);
      paint.setColor(color);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(w);
      canvas.drawLine(x1, y1, x2, y2, paint);
      // Puts the style back to FILL for callers that draw fills after a line.
      paint.setStyle(Paint.Style.FILL);
   }

   @Override
   public final void onDraw(Canvas c) {
      super.onDraw(c);
      // This tint is drawn before the translate, so it covers the whole view behind the card.
      c.drawColor(1376197402);
      // restoreToCount at the end undoes this save and the nested ones that follow.
      int save = c.save();
      c.translate(this.offsetX, this.offsetY);
      c.scale(this.scale, this.scale);
      RectF cardRect = new RectF(0.0F, 0.0F, 980.0F, 570.0F);
      Path cardPath = new Path();
      cardPath.addRoundRect(cardRect, 38.0F, 38.0F, Path.Direction.CW);
      Paint paint = this.paint;
      paint.setShader(null);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(1073745680);
      // The shadow goes only on the card fill and is cleared at once, so later shapes have none.
      paint.setShadowLayer(30.0F, 0.0F, 16.0F, 1426067216);
      c.drawPath(cardPath, paint);
      paint.clearShadowLayer();
      c.save();
      // The clip keeps the background crop and the gradient inside the rounded corners.
      c.clipPath(cardPath);
      Bitmap bg = this.screen.blurredBackground;
      if (bg != null) {
         // Crop the part of the background bitmap that lies behind the card.
         int left = (int)(this.offsetX / (float)this.getWidth() * (float)bg.getWidth());
         int sX1 = left < 0 ? 0 : left;
         int top = (int)(this.offsetY / (float)this.getHeight() * (float)bg.getHeight());
         int sY1 = top >= 0 ? top : 0;
         int right = (int)((this.offsetX + 980.0F * this.scale) / (float)this.getWidth() * (float)bg.getWidth());
         int bgWidth = bg.getWidth();
         int sX2 = right > bgWidth ? bgWidth : right;
         int bottom = (int)((this.offsetY + 570.0F * this.scale) / (float)this.getHeight() * (float)bg.getHeight());
         int bgHeight = bg.getHeight();
         int sY2 = bottom > bgHeight ? bgHeight : bottom;
         Rect srcRect = new Rect(sX1, sY1, sX2, sY2);
         paint.setColor(-1);
         c.drawBitmap(bg, srcRect, cardRect, paint);
      }

      int[] colors = new int[]{-1225197072, -1495208993};
      Shader.TileMode mode = Shader.TileMode.CLAMP;
      paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 570.0F, colors, null, mode));
      c.drawRect(cardRect, paint);
      paint.setShader(null);
      // Removes the clip so the border stroke is drawn in full.
      c.restore();
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(1.0F);
      paint.setColor(-1678049289);
      c.drawPath(cardPath, paint);
      paint.setColor(2108725344);
      c.drawCircle(490.0F, 105.0F, 49.0F, paint);
      paint.setColor(2113929206);
      c.drawCircle(490.0F, 105.0F, 57.0F, paint);
      c.save();
      // A 70-unit path scaled by 1.4 spans 98 units, so its centre is at 441 + 49 = 490 and 56 +
      // 49 = 105, which is the centre of the two rings.
      c.translate(441.0F, 56.0F);
      c.scale(1.4F, 1.4F);
      paint.setStyle(Paint.Style.FILL);
      paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 70.0F, -6652611, -9741776, mode));
      c.drawPath(this.screen.topPath, paint);
      int[] iconColors = new int[]{-5340632, -1851550, -1188434};
      paint.setShader(new LinearGradient(0.0F, 0.0F, 70.0F, 0.0F, iconColors, null, mode));
      c.drawPath(this.screen.bottomPath, paint);
      paint.setShader(null);
      c.restore();
      this.drawCenteredText(c, "确认弃胡", 208.0F, 45.0F, -14663886, 600);
      this.drawLine(462.0F, 250.0F, 518.0F, 250.0F, 1.0F, -1683648164, c);
      boolean autoPass = this.screen.autoPass;
      boolean strict = this.screen.strictMode;
      String title = strict ? "弃胡后必偎、必跑、必提" : (autoPass ? "本小局全程自动过牌" : "本小局将不能再胡牌");
      this.drawCenteredText(c, title, 299.0F, 35.0F, -14398661, 600);
      // Underline the key part of the title.
      float textW = paint.measureText(title);
      String prefix = strict ? "弃胡后" : (autoPass ? "本小局" : "本小局将");
      float tX1 = 490.0F - textW / (float)2 + paint.measureText(prefix);
      String highlight = strict ? "必偎、必跑、必提" : (autoPass ? "全程自动过牌" : "不能再胡牌");
      float tX2 = tX1 + paint.measureText(highlight);
      this.drawLine(tX1, 329.0F, tX2, 329.0F, 1.6F, -1028174266, c);
      // A short 4-unit dash drawn 5 units past the end of the underline.
      this.drawLine(tX2 + (float)5, 329.0F, (float)9 + tX2, 329.0F, 1.6F, -1934143930, c);
      String sub1 = strict ? "不吃碰胡、不出手牌 · " : (autoPass ? "不吃碰偎提跑胡、不出手牌 · " : "摸牌、吃碰跑及出牌照常 · ");
      String full = sub1 + "下一小局自动恢复";
      this.drawCenteredText(c, full, 351.0F, 28.0F, -13216696, 500);
      float fullW = paint.measureText(full);
      // The subline uses the same method to underline only its trailing phrase.
      float sX = 490.0F - fullW / (float)2 + paint.measureText(sub1);
      float sX2 = sX + paint.measureText("下一小局自动恢复");
      this.drawLine(sX, 378.0F, sX2, 378.0F, 1.6F, -1028174266, c);
      this.drawLine(sX2 + (float)5, 378.0F, (float)9 + sX2, 378.0F, 1.6F, -1934143930, c);
      // The divider at y 442 lines up with the buttons' top margin, and the vertical line at 490
      // separates the two 490-wide button slots.
      this.drawLine(42.0F, 442.0F, 938.0F, 442.0F, 1.0F, 1097764220, c);
      this.drawLine(490.0F, 468.0F, 490.0F, 527.0F, 1.0F, 1097764220, c);
      // These three strokes draw an arrow near the right edge of the confirm slot.
      this.drawLine(848.0F, 499.0F, 875.0F, 499.0F, 2.0F, -348561588, c);
      this.drawLine(867.0F, 491.0F, 875.0F, 499.0F, 2.0F, -348561588, c);
      this.drawLine(875.0F, 499.0F, 867.0F, 507.0F, 2.0F, -348561588, c);
      c.restoreToCount(save);
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int w = MeasureSpec.getSize(widthMeasureSpec);
      int h = MeasureSpec.getSize(heightMeasureSpec);
      // Fit a 2400x1080 design into the view and centre the 980x570 card.
      this.scale = Math.min((float)w / 2400.0F, (float)h / 1080.0F);
      this.offsetX = ((float)w - 980.0F * this.scale) / (float)2;
      this.offsetY = LayoutMath.centerOffset(this.scale, 570.0F, (float)h, (float)2);
      Iterable buttons = CollectionUtils.listOf(new Button[]{this.cancelButton, this.confirmButton});
      int index = 0;

      for (Object item : buttons) {
         Button button = (Button)item;
         LayoutParams lp = new LayoutParams(
            MathUtils.roundToInt(this.scale * 490.0F), MathUtils.roundToInt(this.scale * 128.0F)
         );
         // Each slot is 490x128 design units, so the two buttons together cover the card width
         // from y 442 to 570.
         lp.leftMargin = MathUtils.roundToInt(this.offsetX + (float)index * 490.0F * this.scale);
         lp.topMargin = MathUtils.roundToInt(this.offsetY + 442.0F * this.scale);
         button.setLayoutParams(lp);
         // Right padding is added only to confirm, shifting its text away from the arrow drawn
         // near x 848–875.
         button.setPadding(0, 0, index == 1 ? MathUtils.roundToInt(30.0F * this.scale) : 0, 0);
         // Unit 0 means raw pixels, so the size is already scaled here.
         button.setTextSize(0, (index == 1 ? 32.0F : 30.0F) * this.scale);
         index++;
      }

      // The super call measures the children with the layout params set above, so it has to come
      // last.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
