package app.lobby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;

/**
 * Draws one of six small icons chosen by kind, and each constructor fixes the kind and prepares
 * the shared Paint. Kind 0 draws a dashed horizontal line, 1 a filled triangle, 2 an hourglass
 * outline, 3 a left-pointing chevron, and 4 two overlapping rounded squares with a plus. Kind 5,
 * and any other unlisted kind, draws a pressable button with a shield glyph and a label, scaled to
 * the parent. Kind 5 also redraws whenever its drawable state changes, so pressing dims it.
 */
public final class IconView4 extends View {
    /**
     * Kind selects both the constructor's paint setup and the onDraw branch, so the two must
     * agree.
     */
    public final int kind;
    public final Paint paint;

    public IconView4(PanelStyle style, Context context) {
        super(context);
        this.kind = 3;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used by every constructor here.
        Paint paint = new Paint(1);
        paint.setColor(style.lineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke scales with screen density; for example, density 3 gives 7.5 px.
        paint.setStrokeWidth(style.density * 2.5f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint = paint;
    }

    public IconView4(int i, Context context) {
        super(context);
        this.kind = 1;
        Paint paint = new Paint(1);
        paint.setColor(i);
        this.paint = paint;
    }

    public IconView4(CreateRoomPanel panel, Context context) {
        super(context);
        this.kind = 4;
        Paint paint = new Paint(1);
        paint.setColor(panel.accentColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.4f);
        this.paint = paint;
    }

    /**
     * The caller picks the kind. Kind 2 keeps a plain paint because onDraw sets its style on every
     * draw. Kind 5 becomes a clickable, focusable button. Other kinds, such as 0, get the gold
     * round-cap paint.
     */
    public IconView4(Context context, int i) {
        super(context);
        this.kind = i;
        switch (i) {
            case 2:
                this.paint = new Paint(1);
                break;
            case 5:
                this.paint = new Paint(1);
                setClickable(true);
                setFocusable(true);
                break;
            default: {
                int baseTint = TabIconDrawable.BASE_TINT;
                Paint paint = new Paint(1);
                paint.setColor(TabIconDrawable.GOLD);
                paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint = paint;
                break;
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        switch (this.kind) {
            case 0:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                // One unit is width/900. Dashes are 4 units long, repeat every 9 units and use a
                // 0.9-unit stroke; for example, width 900 gives 4 px dashes at x = 0, 9, 18 and so
                // on. The width > 0 check stops the loop from never advancing on a zero-width
                // view.
                float width = getWidth() / 900.0f;
                this.paint.setStrokeWidth(0.9f * width);
                float f = 0.0f;
                while (f < getWidth() && width > 0.0f) {
                    float height = getHeight() / 2.0f;
                    canvas.drawLine(f, height, f + (width * 4.0f), height, this.paint);
                    f += width * 9.0f;
                }
                return;
            case 1:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                Path path = new Path();
                // Apex at top centre and base along the bottom edge, filled because the paint
                // keeps its default FILL style.
                path.moveTo(0.0f, getHeight());
                path.lineTo(getWidth() / 2.0f, 0.0f);
                path.lineTo(getWidth(), getHeight());
                path.close();
                canvas.drawPath(path, this.paint);
                return;
            case 2:
                GameUtils.checkParameterNotNull(canvas, "c");
                Paint paint = this.paint;
                // The paint is fully reconfigured on each draw. The path uses fixed pixel
                // coordinates (x 14–42, y 4–52) that are not scaled to the view, so the view needs
                // at least that size to show the whole glyph.
                paint.setColor(-10193020);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2.8f);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                Path path2 = new Path();
                path2.moveTo(14.0f, 4.0f);
                path2.lineTo(42.0f, 4.0f);
                path2.moveTo(14.0f, 52.0f);
                path2.lineTo(42.0f, 52.0f);
                path2.moveTo(18.0f, 4.0f);
                path2.lineTo(18.0f, 15.0f);
                path2.cubicTo(18.0f, 21.0f, 25.0f, 25.0f, 28.0f, 28.0f);
                path2.cubicTo(25.0f, 31.0f, 18.0f, 35.0f, 18.0f, 41.0f);
                path2.lineTo(18.0f, 52.0f);
                path2.moveTo(38.0f, 4.0f);
                path2.lineTo(38.0f, 15.0f);
                path2.cubicTo(38.0f, 21.0f, 31.0f, 25.0f, 28.0f, 28.0f);
                path2.cubicTo(31.0f, 31.0f, 38.0f, 35.0f, 38.0f, 41.0f);
                path2.lineTo(38.0f, 52.0f);
                path2.moveTo(23.0f, 43.0f);
                path2.lineTo(28.0f, 38.0f);
                path2.lineTo(33.0f, 43.0f);
                canvas.drawPath(path2, paint);
                return;
            case 3:
                GameUtils.checkParameterNotNull(canvas, "canvas");
                Path path3 = new Path();
                // Runs from 72% of the width at the top to 25% at mid-height and back to 72% at
                // the bottom, which gives a left-pointing chevron proportional to the view.
                path3.moveTo(getWidth() * 0.72f, getHeight() * 0.08f);
                path3.lineTo(getWidth() * 0.25f, getHeight() * 0.5f);
                path3.lineTo(getWidth() * 0.72f, getHeight() * 0.92f);
                canvas.drawPath(path3, this.paint);
                return;
            case 4:
                GameUtils.checkParameterNotNull(canvas, "c");
                super.onDraw(canvas);
                Paint paint2 = this.paint;
                // Fixed pixel coordinates within about 19×17 that are not scaled to the view size.
                canvas.drawRoundRect(1.0f, 1.0f, 14.0f, 12.0f, 2.0f, 2.0f, paint2);
                canvas.drawRoundRect(5.0f, 5.0f, 19.0f, 17.0f, 2.0f, 2.0f, paint2);
                canvas.drawLine(9.0f, 11.0f, 15.0f, 11.0f, paint2);
                canvas.drawLine(12.0f, 8.0f, 12.0f, 14.0f, paint2);
                return;
            default:
                GameUtils.checkParameterNotNull(canvas, "c");
                ViewParent parent = getParent();
                View view = parent instanceof View ? (View) parent : null;
                // The scale depends on the parent's size, so nothing is drawn until the view has a
                // View parent.
                if (view == null) {
                    return;
                }
                // Scale the button relative to a 1870x841 reference layout.
                float min = Math.min(view.getWidth() / 1870.0f, view.getHeight() / 841.0f);
                canvas.save();
                // Centres the scaled 224-unit width horizontally; LayoutMath.centerOffset supplies
                // the vertical offset for the 80-unit height.
                canvas.translate((getWidth() - (224 * min)) / 2.0f, LayoutMath.centerOffset(80, min, getHeight(), 2.0f));
                canvas.scale(min, min);
                // Pressing multiplies every alpha by 0.7; for example, the border alpha becomes
                // round(163.2 × 0.7) = 114 and the fill alpha becomes round(6.2475) = 6.
                float f2 = isPressed() ? 0.7f : 1.0f;
                Paint paint3 = this.paint;
                paint3.setStyle(Paint.Style.FILL);
                paint3.setColor(Color.argb(LobbyUtils.roundToIntFloat(8.925f * f2), 255, 255, 255));
                // The 0.6 inset keeps the 1.2-wide stroke inside the 224×80 box.
                RectF rectF = new RectF(0.6f, 0.6f, 223.4f, 79.4f);
                canvas.drawRoundRect(rectF, 11.0f, 11.0f, paint3);
                paint3.setStyle(Paint.Style.STROKE);
                paint3.setStrokeWidth(1.2f);
                paint3.setColor(Color.argb(LobbyUtils.roundToIntFloat(163.2f * f2), 214, 179, 112));
                RectF rectF2 = new RectF(0.6f, 0.6f, 223.4f, 79.4f);
                canvas.drawRoundRect(rectF2, 11.0f, 11.0f, paint3);
                canvas.save();
                canvas.translate(44.0f, 40.0f);
                canvas.scale(1.18f, 1.18f);
                // These three transforms map glyph point (44,30) to (44,40), so the glyph is
                // enlarged 1.18× about its own centre and sits on the button's vertical middle.
                canvas.translate(-44.0f, -30.0f);
                paint3.setColor(Color.argb(LobbyUtils.roundToIntFloat(255 * f2), 232, 102, 84));
                paint3.setStrokeWidth(1.8f);
                paint3.setStrokeJoin(Paint.Join.ROUND);
                paint3.setStrokeCap(Paint.Cap.ROUND);
                Path path4 = new Path();
                path4.moveTo(44.0f, 16.0f);
                path4.lineTo(55.0f, 20.0f);
                path4.lineTo(55.0f, 31.0f);
                path4.cubicTo(55.0f, 37.0f, 49.0f, 42.0f, 44.0f, 44.0f);
                path4.cubicTo(39.0f, 42.0f, 33.0f, 37.0f, 33.0f, 31.0f);
                path4.lineTo(33.0f, 20.0f);
                path4.close();
                canvas.drawPath(path4, paint3);
                canvas.drawLine(44.0f, 24.0f, 44.0f, 32.0f, paint3);
                paint3.setStyle(Paint.Style.FILL);
                // The vertical stroke and this dot form an exclamation mark inside the shield.
                canvas.drawCircle(44.0f, 36.7f, 1.2f, paint3);
                // Undoes the glyph scaling before the label is drawn.
                canvas.restore();
                paint3.setColor(Color.argb(LobbyUtils.roundToIntFloat(f2 * 255), 255, 247, 224));
                paint3.setTextSize(28.0f);
                Typography typography = Typography.INSTANCE;
                Context context = getContext();
                GameUtils.checkNotNullExpression(context, "getContext(...)");
                Typeface typeface = typography.getBodyTypeface(500, context);
                paint3.setTypeface(typeface);
                paint3.setTextAlign(Paint.Align.CENTER);
                Context context2 = getContext();
                GameUtils.checkNotNullExpression(context2, "getContext(...)");
                // The baseline offset for 28-unit text is added to y 40 so the label centres
                // vertically. The CENTER alignment centres it on x 141.
                float baseFontSize = typography.getBaselineOffset(context2, 28.0f, false);
                canvas.drawText("举报本局", 141.0f, 40.0f + baseFontSize, paint3);
                // Pairs with the save before the button-level translate and scale.
                canvas.restore();
                return;
        }
    }

    @Override
    public void drawableStateChanged() {
        switch (this.kind) {
            case 5:
                super.drawableStateChanged();
                // Only kind 5 reads isPressed in onDraw, so only it needs a redraw when its state
                // changes.
                invalidate();
                return;
            default:
                super.drawableStateChanged();
                return;
        }
    }
}
