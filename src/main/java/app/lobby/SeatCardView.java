/*
 * Draws a selectable card for a seat count in a fixed 348 by 320 design space, scaled to the
 * view's actual size. Its two labels are placed from design rectangles multiplied by the board's
 * scale. onDraw paints the shadow, fill, border, count pill, a fan of card bitmaps and an accent
 * stroke, while setPlayerCount updates the lower label.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SeatCardView extends FrameLayout {
    public final int count;
    public final TextView countView;
    public final TextView titleView;
    public final MatchBoardView lobby;
    /**
     * Design-space coordinates; the constructor appends the rest of the outline to this path.
     */
    public final Path outlinePath = Easing.createPath(20.0f, 2.0f, 328.0f, 2.0f);
    public final LinearGradient fillGradient;
    public final Paint paint;
    public final RectF cardRect = new RectF();
    public final Path accentPath = Easing.createPath(318.0f, 143.0f, 327.0f, 153.0f);
    public final RectF countRect;
    public final RectF titleRect;

    public SeatCardView(MatchBoardView board, int seatCount) {
        super(board.getContext());
        this.lobby = board;
        this.count = seatCount;
        // Flags 3 combine anti-aliasing and bitmap filtering, which also smooths the scaled card
        // bitmaps.
        this.paint = new Paint(3);
        // Continues clockwise with quadratic corners, running down the right edge at x 346, along
        // the bottom at y 318 and up the left edge at x 2 before closing.
        this.outlinePath.quadTo(334.0f, 11.0f, 342.0f, 14.0f);
        this.outlinePath.quadTo(346.0f, 18.0f, 346.0f, 25.0f);
        this.outlinePath.lineTo(346.0f, 299.0f);
        this.outlinePath.quadTo(345.0f, 305.0f, 339.0f, 308.0f);
        this.outlinePath.quadTo(332.0f, 310.0f, 328.0f, 318.0f);
        this.outlinePath.lineTo(20.0f, 318.0f);
        this.outlinePath.quadTo(17.0f, 310.0f, 9.0f, 308.0f);
        this.outlinePath.quadTo(2.0f, 305.0f, 2.0f, 298.0f);
        this.outlinePath.lineTo(2.0f, 26.0f);
        this.outlinePath.quadTo(2.0f, 18.0f, 9.0f, 15.0f);
        this.outlinePath.quadTo(17.0f, 11.0f, 20.0f, 2.0f);
        this.outlinePath.close();
        this.accentPath.lineTo(318.0f, 163.0f);
        // A count of 2 selects the first text; any other count, not only 3, uses the second.
        String mainSeatCountText = seatCount == 2 ? "\u4e8c" : "\u4e09";
        String seatCountName = mainSeatCountText + "\u526f\u724c";
        // The vertical gradient spans y 2 to 318, the outline's top and bottom, and clamps outside
        // them.
        this.fillGradient = new LinearGradient(0.0f, 2.0f, 0.0f, 318.0f, Color.rgb(252, 248, 235), Color.rgb(245, 239, 221), Shader.TileMode.CLAMP);
        this.titleRect = new RectF(24.0f, 20.0f, 324.0f, 83.0f);
        this.titleView = board.createLabel(50.0f, board.darkColor, board.boldTypeface, seatCountName);
        this.titleView.setGravity(17);
        this.countRect = new RectF(70.0f, 244.0f, 278.0f, 288.0f);
        this.countView = board.createLabel(25.0f, board.darkColor, board.mediumTypeface, "");
        // FrameLayout skips onDraw by default, so this is needed for the card art to be painted.
        setWillNotDraw(false);
        setClickable(true);
        setFocusable(true);
        setForeground(MatchBoardView.createButtonBackground());
        this.setContentDescription("\u9009\u62e9" + mainSeatCountText + "\u526f\u724c");
        setOnClickListener(new SwitchClickListener(board, this, 19));
        addView(this.titleView);
        addView(this.countView);
    }

    public final void setPlayerCount(Integer playerCount) {
        TextView countView = this.countView;
        String playerCountText;
        if (playerCount == null || (playerCountText = CommonUtils.numberWithSuffix(playerCount, "\u4eba")) == null) {
            playerCountText = "\u2014";
        }
        countView.setText("\u5339\u914d\u4eba\u6570  " + playerCountText);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        TextView textView = this.titleView;
        RectF rectF = this.titleRect;
        int left1 = (int) (rectF.left * this.lobby.scale);
        int top1 = (int) (rectF.top * this.lobby.scale);
        textView.layout(left1, top1, textView.getMeasuredWidth() + left1, textView.getMeasuredHeight() + top1);
        TextView textView2 = this.countView;
        RectF rectF2 = this.countRect;
        int left2 = (int) (rectF2.left * this.lobby.scale);
        int top2 = (int) (rectF2.top * this.lobby.scale);
        textView2.layout(left2, top2, textView2.getMeasuredWidth() + left2, textView2.getMeasuredHeight() + top2);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the sizes from the specs without checking their modes, so the parent decides the
        // card's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        this.lobby.fitView(this.titleView, this.titleRect);
        this.lobby.fitView(this.countView, this.countRect);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        GameUtils.checkParameterNotNull(accessibilityNodeInfo, "info");
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // Accessibility services see a button whose text is the player-count label.
        accessibilityNodeInfo.setClassName("android.widget.Button");
        accessibilityNodeInfo.setText(this.countView.getText());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(((float) this.getWidth()) / 348.0f, ((float) this.getHeight()) / 320.0f);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.argb(44, 108, 92, 57));
        canvas.save();
        // A translucent copy of the outline, shifted 3.5 units down, acts as the shadow before the
        // real fill.
        canvas.translate(0.0f, 3.5f);
        canvas.drawPath(this.outlinePath, this.paint);
        canvas.restore();
        // Opaque white keeps the gradient fully opaque, since the paint's alpha applies to the
        // shader; the shader is cleared before stroking so the border uses its plain colour.
        this.paint.setColor(-1);
        this.paint.setShader(this.fillGradient);
        canvas.drawPath(this.outlinePath, this.paint);
        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(1.4f);
        this.paint.setColor(Color.rgb(223, 211, 180));
        canvas.drawPath(this.outlinePath, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.argb(235, 216, 226, 204));
        canvas.drawRoundRect(70.0f, 244.0f, 278.0f, 288.0f, 19.0f, 19.0f, this.paint);
        this.paint.setColor(-1);
        int i = 0;
        while (true) {
            int i2 = this.count;
            if (i < i2) {
                // Spreads cards symmetrically around x 174: with 2 cards f is -0.5 and 0.5, giving
                // centres 159.5 and 188.5 tilted -11 and 11 degrees; with 3, centres 139, 174 and
                // 209 tilted -14, 0 and 14.
                float f = ((float) i) - (((float) (i2 - 1)) / 2.0f);
                float f2 = f * (i2 == 2 ? 29.0f : 35.0f);
                float centerX = 174.0f + f2;
                this.cardRect.set(centerX - 41.0f, 93.0f, centerX + 41.0f, 213.0f);
                canvas.save();
                // Each 82 by 120 card rotates about its own centre, since 153 is midway between 93
                // and 213.
                canvas.rotate(f * ((float) (i2 == 2 ? 22 : 14)), centerX, 153.0f);
                canvas.drawBitmap(this.lobby.scaledBitmap, (Rect) null, this.cardRect, this.paint);
                canvas.restore();
                i++;
            } else {
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(4.2f);
                this.paint.setColor(Color.rgb(31, 78, 60));
                canvas.drawPath(this.accentPath, this.paint);
                canvas.restore();
                return;
            }
        }
    }
}
