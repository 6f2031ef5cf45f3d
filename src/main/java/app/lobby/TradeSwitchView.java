/*
 * Full-screen panel that lets the player request or answer a switch to an 8-round mode, or shows
 * the outcome of such a request. Everything except the two buttons is drawn on a Canvas in a fixed
 * 1120 by 726 design space. onMeasure computes the scale and offsets that center that space in the
 * view and positions the two real Buttons over the bottom strip; onDraw reuses those same values.
 * What is shown depends on the request's statusText, fromOpponent and deadline, with
 * insufficientBeans and canAccept derived once in the constructor. A ticker task is posted on
 * attach when the request can be accepted, and removed on detach.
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
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public final class TradeSwitchView extends FrameLayout {

    /**
     * Posted on attach only when canAccept is true and removed on detach; built from this view and
     * the request.
     */
    public final DeferredTask2 timeoutTicker;
    public final TradeRequest request;
    public final boolean insufficientBeans;
    /**
     * True only when the request has a deadline and came from the opponent. It switches on both
     * the countdown text and the ticker.
     */
    public final boolean canAccept;
    /**
     * One Paint shared by every draw step. Each helper sets its own shader, style and color,
     * because earlier steps leave them changed.
     */
    public final Paint paint = new Paint(3);
    public final Button positiveButton;
    public final Button negativeButton;

    /**
     * Set in onMeasure and read by onDraw: scale converts design units to pixels, and the offsets
     * center the panel.
     */
    public float offsetX, offsetY, scale = 1.0f;

    public TradeSwitchView(TradeRequest req) {
        super(req.getContext());
        this.request = req;
        String status = this.request.statusText;
        // Detected by a fixed phrase inside statusText rather than by a separate field of the
        // request.
        this.insufficientBeans = status != null && (StringUtils2.contains(status, "切换8局需要双方各至少", false));
        this.canAccept = this.request.deadline != null && this.request.fromOpponent;
        this.timeoutTicker = new DeferredTask2(this, this.request, 7, false);
        // Label and action depend on who sent the request; TradeClickListener gets action 0 here
        // and action 1 for the positive button.
        Button createButton = createButton(this.request.fromOpponent ? "不同意" : "取消", false, new TradeClickListener(this.request, 0));
        // 0 and 8 are VISIBLE and GONE, so whenever statusText is set, only the positive button
        // remains as a single acknowledge button.
        createButton.setVisibility(this.request.statusText == null ? 0 : 8);
        this.negativeButton = createButton;
        this.positiveButton = createButton(
                this.request.statusText != null ? "我知道了" : this.request.fromOpponent ? "同意切换" : "申请切换",
                true,
                new TradeClickListener(this.request, 1));
        setWillNotDraw(false);
        setClickable(true);
        // Accessibility text follows the same three cases as the drawing: insufficient beans, a
        // pending request with the bean amount, or the raw statusText.
        setContentDescription(
                this.insufficientBeans ? Easing.buildWrappedMessage("鱼豆不足，未切换。", this.request.statusText, "。继续保持单局模式，补足鱼豆后可重新申请。") :
                        this.request.statusText == null ? CommonUtils.concatWith(new StringBuilder("切换8局。双方各需至少"), this.request.beans, "鱼豆。鱼豆逐局结算，切换后隐藏余额。首局有黑桃3先出且首手必带，无则随机，之后上游先出且不限制黑桃3，打满8局查看总战绩。") :
                                this.request.statusText);
        // setAccessibilityPaneTitle is only available from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            setAccessibilityPaneTitle(this.request.fromOpponent
                    ? "对方申请切换8局"
                    : "切换为8局模式");
        }
    }

    /**
     * Creates a flat, unpadded button with a pressed-state background and adds it to this layout
     * with 1 by 1 placeholder params. onMeasure later replaces those params with the real size and
     * position.
     */
    public final Button createButton(String text, boolean primary, ValueProvider actionCallback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setContentDescription(text);
        button.setAllCaps(false);
        button.setTextColor(primary ? -14397632 : -12427440);
        Typography typography = Typography.INSTANCE;
        Context context = button.getContext();
        GameUtils.checkNotNullExpression(context, "getContext(...)");
        button.setTypeface(typography.getBodyTypeface(primary ? 600 : 500, context));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, new ColorDrawable(305486152));
        stateListDrawable.addState(new int[0], new ColorDrawable(0));
        button.setBackground(stateListDrawable);
        button.setStateListAnimator(null);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setPadding(0, 0, 0, 0);
        button.setIncludeFontPadding(false);
        button.setOnClickListener(new ActionClickListener2(17, actionCallback));
        addView(button, new FrameLayout.LayoutParams(1, 1));
        return button;
    }

    /**
     * Zero seconds means the deadline has passed or is absent; otherwise the remaining count goes
     * into the prompt.
     */
    public final String timeoutText() {
        return remainingSeconds() == 0 ? "切换申请已超时，继续单局模式" : CommonUtils.concatStrings("请在", remainingSeconds(), "秒内确认 · 超时保持单局");
    }

    /**
     * Draws one line horizontally centered on x 560, the panel's middle. The baseline is centerY
     * minus half of ascent plus descent, which puts the middle of the glyph box on centerY. For
     * example, ascent -40 and descent 10 put the baseline at centerY + 15.
     */
    public final void drawCenteredText(Canvas canvas, String text, float centerY, float textSize, int color, int weight) {
        Paint paint = this.paint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        Typography typography = Typography.INSTANCE;
        Context context = getContext();
        GameUtils.checkNotNullExpression(context, "getContext(...)");
        paint.setTypeface(typography.getBodyTypeface(weight, context));
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(text, 560.0f, centerY - ((fontMetrics.ascent + fontMetrics.descent) / 2.0f), paint);
    }

    /**
     * The deadline is in elapsedRealtime milliseconds. Seconds left are clamped to 0..30 and
     * rounded up, so 12.3 s left shows 13 and a passed deadline shows 0. A null deadline also
     * gives 0.
     */
    public final int remainingSeconds() {
        Number number = this.request.deadline;
        return number != null ? (int) Math.ceil(CommonUtils2.clampDouble((number.longValue() - SystemClock.elapsedRealtime()) / 1000.0d, 0.0d, 30.0d)) : 0;
    }

    /**
     * Strokes with the shared paint, then restores FILL, because the text and shapes drawn
     * afterwards expect a filled style.
     */
    public final void drawLine(float startX, float startY, float endX, float endY, float strokeWidth, int color, Canvas canvas) {
        Paint paint = this.paint;
        paint.setShader(null);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(startX, startY, endX, endY, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a request that can still be accepted starts the ticker, so outcome screens never
        // count down.
        if (this.canAccept) {
            post(this.timeoutTicker);
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Removed before super so the posted task can't run after the view has left its window.
        removeCallbacks(this.timeoutTicker);
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "c");
        super.onDraw(canvas);
        // Dims the whole view, including the area outside the panel, before switching to design
        // coordinates.
        canvas.drawColor(1376197402);
        // restoreToCount(save) at the end undoes this translate and scale along with any nested
        // saves.
        int save = canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.scale(this.scale, this.scale);
        RectF rectF = new RectF(0.0f, 0.0f, 1120.0f, 726.0f);
        Path path = new Path();
        // Panel shape with 38-unit corners, reused for the shadowed fill, the clip and the
        // outline.
        path.addRoundRect(rectF, 38.0f, 38.0f, Path.Direction.CW);
        Paint paint = this.paint;
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(1073745680);
        paint.setShadowLayer(30.0f, 0.0f, 16.0f, 1426067216);
        canvas.drawPath(path, paint);
        // The shadow is cleared right away so later fills and strokes are drawn without it.
        paint.clearShadowLayer();
        canvas.save();
        canvas.clipPath(path);
        Bitmap bitmap = this.request.previewBitmap;
        if (bitmap != null) {
            // Source region of the bitmap that lies under the panel
            int left = (int) ((this.offsetX / getWidth()) * bitmap.getWidth());
            // Clamping keeps the source rectangle inside the bitmap when the panel reaches past an
            // edge of the view.
            if (left < 0) {
                left = 0;
            }
            int top = (int) ((this.offsetY / getHeight()) * bitmap.getHeight());
            if (top < 0) {
                top = 0;
            }
            // The mapping assumes the bitmap spans the whole view. With view width 2400, offsetX
            // 640, scale 1 and bitmap width 1200, left is 320 and right is (640 + 1120) / 2400 ×
            // 1200 = 880.
            int right = (int) (((this.offsetX + (1120 * this.scale)) / getWidth()) * bitmap.getWidth());
            if (right > bitmap.getWidth()) {
                right = bitmap.getWidth();
            }
            int bottom = (int) (((this.offsetY + (726 * this.scale)) / getHeight()) * bitmap.getHeight());
            if (bottom > bitmap.getHeight()) {
                bottom = bitmap.getHeight();
            }
            Rect rect = new Rect(left, top, right, bottom);
            // Opaque color, so the paint's alpha doesn't fade the bitmap.
            paint.setColor(-1);
            canvas.drawBitmap(bitmap, rect, rectF, paint);
        }
        // A vertical gradient over the whole panel, drawn on top of the bitmap and still inside
        // the clip.
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 726.0f, new int[]{-1225197072, -1495208993}, (float[]) null, Shader.TileMode.CLAMP));
        canvas.drawRect(rectF, paint);
        paint.setShader(null);
        // Ends the clip, so the outline and everything after it can draw up to the panel edge.
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        paint.setColor(-1678049289);
        canvas.drawPath(path, paint);
        paint.setColor(2108725344);
        canvas.drawCircle(560.0f, 105.0f, 49.0f, paint);
        paint.setColor(2113929206);
        canvas.drawCircle(560.0f, 105.0f, 57.0f, paint);
        canvas.save();
        // The icon's lines span 17..53 by 16..54 around a local center of 35. After translating to
        // (511,56) and scaling by 1.4, that center lands at 511 + 35 × 1.4 = 560 and 56 + 35 × 1.4
        // = 105, the rings' center.
        canvas.translate(511.0f, 56.0f);
        canvas.scale(1.4f, 1.4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        drawLine(17.0f, 24.0f, 53.0f, 24.0f, 3.2f, -6652611, canvas);
        drawLine(44.0f, 16.0f, 53.0f, 24.0f, 3.2f, -6652611, canvas);
        drawLine(53.0f, 24.0f, 44.0f, 32.0f, 3.2f, -6652611, canvas);
        drawLine(53.0f, 46.0f, 17.0f, 46.0f, 3.2f, -6652611, canvas);
        drawLine(26.0f, 38.0f, 17.0f, 46.0f, 3.2f, -6652611, canvas);
        drawLine(17.0f, 46.0f, 26.0f, 54.0f, 3.2f, -6652611, canvas);
        // Cap goes back to BUTT so round caps don't lengthen later lines such as the underlines.
        paint.setStrokeCap(Paint.Cap.BUTT);
        canvas.restore();
        boolean fromOpponent = this.request.fromOpponent;
        String statusText = this.request.statusText;
        boolean insufficient = this.insufficientBeans;
        drawCenteredText(canvas, insufficient ? "鱼豆不足 · 未切换" : statusText != null ? "切换8局" : fromOpponent ? "对方申请切换8局" : "切换为8局模式", 208.0f, 45.0f, -14663886, 600);
        drawLine(532.0f, 250.0f, 588.0f, 250.0f, 1.0f, -1683648164, canvas);
        String beansText = CommonUtils.concatWith(new StringBuilder("双方各需至少 "), this.request.beans, " 鱼豆");
        drawCenteredText(canvas, beansText, 307.0f, 38.0f, -14398661, 600);
        // These measurements rely on the typeface and 38 size left on the paint by the
        // drawCenteredText call just above, so they must stay right after it. The underline starts
        // after the prefix width and spans the amount and unit. A 4-unit dash follows 5 units
        // later.
        float totalWidth = this.paint.measureText(beansText);
        float lineStart = 560.0f - (totalWidth / 2.0f);
        float underlineStart = this.paint.measureText("双方各需至少 ") + lineStart;
        float underlineEnd = this.paint.measureText(this.request.beans + " 鱼豆") + underlineStart;
        drawLine(underlineStart, 338.0f, underlineEnd, 338.0f, 1.6f, -1028174266, canvas);
        drawLine(underlineEnd + 5.0f, 338.0f, 9.0f + underlineEnd, 338.0f, 1.6f, -1934143930, canvas);
        boolean canAccept = this.canAccept;
        // statusText chooses between the outcome layout and the request layout; in both, canAccept
        // swaps in the live countdown.
        if (statusText != null) {
            drawCenteredText(canvas, insufficient ? "任一方余额不足，均无法切换" : canAccept ? timeoutText() : statusText, 385.0f, 30.0f, -13216696, 500);
            if (insufficient) {
                drawCenteredText(canvas, "本次未切换，继续保持单局模式", 445.0f, 30.0f, -13216696, 500);
                drawCenteredText(canvas, "补足鱼豆后，可重新申请", 525.0f, 26.0f, -10454933, 500);
            }
        } else {
            drawCenteredText(canvas, "鱼豆逐局结算 · 切换后隐藏余额", 370.0f, 30.0f, -13216696, 500);
            // These measurements also rely on the paint state from the call above. The underline
            // starts after the width of the leading two characters and spans the next four.
            float settleLineStart = 560.0f - (paint.measureText("鱼豆逐局结算 · 切换后隐藏余额") / 2.0f);
            float settleUnderlineStart = paint.measureText("鱼豆") + settleLineStart;
            float settleUnderlineEnd = paint.measureText("逐局结算") + settleUnderlineStart;
            drawLine(settleUnderlineStart, 396.0f, settleUnderlineEnd, 396.0f, 1.6f, -1028174266, canvas);
            drawLine(settleUnderlineEnd + 5.0f, 396.0f, settleUnderlineEnd + 9.0f, 396.0f, 1.6f, -1934143930, canvas);
            drawCenteredText(canvas, "首局黑桃3先手 · 无则随机 · 之后上游先手", 420.0f, 30.0f, -13216696, 500);
            drawCenteredText(canvas, "打满8局查看总战绩", 470.0f, 30.0f, -13216696, 500);
            drawCenteredText(canvas, canAccept ? timeoutText() : fromOpponent ? "请及时确认 · 超时保持单局" : "对方同意后生效 · 申请30秒内有效", 540.0f, 26.0f, -10454933, 500);
        }
        // Divider at y 598, the same y that onMeasure uses for the buttons' top margin.
        drawLine(42.0f, 598.0f, 1078.0f, 598.0f, 1.0f, 1097764220, canvas);
        // The vertical separator and the chevron near the positive button appear only in the
        // two-button layout.
        if (statusText == null) {
            drawLine(560.0f, 624.0f, 560.0f, 683.0f, 1.0f, 1097764220, canvas);
            // Chevron: a horizontal stroke ending at x 985, with two diagonals meeting at that
            // end.
            drawLine(958.0f, 655.0f, 977.0f + 8.0f, 655.0f, 2.0f, -348561588, canvas);
            drawLine(977.0f, 647.0f, 977.0f + 8.0f, 655.0f, 2.0f, -348561588, canvas);
            drawLine(977.0f + 8.0f, 655.0f, 977.0f, 663.0f, 2.0f, -348561588, canvas);
        }
        canvas.restoreToCount(save);
    }

    /**
     * Fits the design space into the view as if the view were 2400 by 1080, taking the smaller
     * ratio as scale. A 2400 by 1080 view gives scale 1 and offsetX (2400 − 1120) / 2 = 640. A
     * 1200 by 1080 view gives scale 0.5 and offsetX 320. onDraw uses these values.
     */
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        float min = Math.min(size / 2400.0f, size2 / 1080.0f);
        this.scale = min;
        this.offsetX = (size - (1120.0f * min)) / 2.0f;
        this.offsetY = CommonUtils.computeOffset(min, 726.0f, size2, 2);
        int index = 0;
        // Index 0 is the negative button and index 1 the positive one, and the positions below
        // follow that order.
        for (Object obj : CollectionUtilsKt.listOf((Object[]) new Button[]{this.negativeButton, this.positiveButton})) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            Button button = (Button) obj;
            // The two-button layout splits the 1120-unit width into halves starting at x 0 and x
            // 560. With statusText set, the single visible button spans the full width. Height is
            // 128 units, from y 598 to the panel bottom at 726.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LobbyUtils.roundToIntFloat((this.request.statusText != null ? 1120.0f : 560.0f) * this.scale), LobbyUtils.roundToIntFloat(this.scale * 128.0f));
            layoutParams.leftMargin = LobbyUtils.roundToIntFloat((this.request.statusText != null ? 0.0f : 560.0f * index) * this.scale + this.offsetX);
            layoutParams.topMargin = LobbyUtils.roundToIntFloat(this.scale * 598.0f + this.offsetY);
            button.setLayoutParams(layoutParams);
            // Right padding of 30 units on the positive button keeps its centered text away from
            // the chevron drawn at x 958 to 985.
            button.setPadding(0, 0, (index == 1 && this.request.statusText == null) ? LobbyUtils.roundToIntFloat(this.scale * 30.0f) : 0, 0);
            // Unit 0 means pixels, so the text size follows the scale directly.
            button.setTextSize(0, (index == 1 ? 32.0f : 30.0f) * this.scale);
            index = nextIndex;
        }
        // super measures the child buttons with the layout params just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
