/*
 * Draws a message centre panel in fixed 1000×500 design units, scaled uniformly into the view,
 * showing a scrollable card list, a scrollable detail page for one message, or a loading, failure
 * or empty notice. reload() bumps a generation counter and asks messagesProvider for data through
 * a callback. onDraw recomputes the scale and origin that onTouchEvent later uses to map pixel
 * touches back into design units. Scroll state is split into a list offset and a detail offset,
 * and selectedIndex chooses which one dragging, flinging and computeScroll update. Read message
 * ids persist in SharedPreferences under a per-channel key, and decoded drawables are cached until
 * the view detaches.
 */
package app.lobby;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.OverScroller;

import com.obnevio.chesslobby.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 用 1000×500 的设计坐标绘制消息中心，并用单一缩放保持比例。
 */
public final class MessagePanelView extends View {
    public static final int UNSET = Color.TRANSPARENT;

    /**
     * Forms the preferences key "read:" + channelId, so each channel keeps its own set of read
     * message ids.
     */
    public final String channelId;
    public final SharedPreferences prefs;
    /**
     * Called through getValue when the close button is tapped in list mode; onMarkRead is called
     * the same way after a tap marks a message read.
     */
    public final ValueProvider onClose;
    public final ValueProvider onMarkRead;
    /**
     * Shared by fills, strokes and bitmaps. Code that switches it to stroke, round caps or a path
     * effect sets it back to fill, butt, miter or no effect afterwards so later drawing is
     * unaffected.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Path scratchPath = new Path();
    /**
     * Shared by drawText, wrapText and the detail body loop; each sets size and typeface before
     * measuring or drawing.
     */
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps a drawable resource name to its decoded bitmap, null included; every entry is recycled
     * and the map cleared in onDetachedFromWindow.
     */
    public final LinkedHashMap bitmapCache = new LinkedHashMap();
    public final int accentColor;
    public final int subColor;

    /**
     * Receives a LoadResultCallback from reload(); replacing it through setMessagesProvider starts
     * a new load.
     */
    public ArgCallback messagesProvider;
    public MessageCenterLayout layout;
    /**
     * Tried first with a message's imageURL; a null result falls back to the message's bundled
     * asset.
     */
    public ArgCallback imageLoader;
    /**
     * Receives pendingRenderId once, after the next completed onDraw.
     */
    public ArgCallback onContentRendered;

    public List messages;
    /**
     * Incremented on every reload and on detach; the value captured by a load request lets its
     * result be matched against the newest request.
     */
    public int generation;
    /**
     * A non-zero id waiting to be reported after a draw; it is zeroed before reporting, so each id
     * is reported once.
     */
    public long pendingRenderId;
    public boolean loading;
    public boolean loadFailed;
    /**
     * Null means list mode; otherwise the message index shown in detail mode. An out-of-range
     * value makes onDraw fall back to the status or list drawing.
     */
    public Integer selectedIndex;
    /**
     * Offsets are in design units. During a drag they may run up to 42 units past either end, and
     * settleScroll pulls them back.
     */
    public float listScrollOffset;
    public float detailScrollOffset;
    /**
     * Scale and origin from the last onDraw, reused by onTouchEvent to convert pixels to design
     * units; the scale is 1 until the first draw.
     */
    public float contentScale;
    public float contentX;
    public float contentY;
    /**
     * Runs in whole design units on the active scroll offset; computeScroll copies its position
     * back each frame.
     */
    public final OverScroller scroller;
    /**
     * touchSlop and minFlingVelocity are pixel values from the platform configuration;
     * settleScroll converts the fling threshold to design units.
     */
    public final int touchSlop;
    public final int minFlingVelocity;
    public VelocityTracker velocityTracker;
    /**
     * Pixel position of ACTION_DOWN, used both for the drag-start test and for the tap test.
     */
    public float downX;
    public float downY;
    public float lastTouchY;
    public boolean dragging;
    /**
     * Set on ACTION_DOWN when the touch starts inside the area the current mode scrolls; a drag
     * can only begin when it is true.
     */
    public boolean touchInside;

    public MessagePanelView(MainActivity hostContext, String channelId, ValueProvider onClose, ValueProvider onMarkRead) {
        super(hostContext);

        this.channelId = channelId;
        this.onClose = onClose;
        this.onMarkRead = onMarkRead;

        this.messagesProvider = new DefaultArgCallback(17);
        this.layout = new MessageCenterLayout();
        this.imageLoader = ImageLoaders.NONE;
        this.onContentRendered = new DefaultArgCallback(18);

        this.prefs = hostContext.getSharedPreferences("lotus_message_reads", android.content.Context.MODE_PRIVATE);
        this.messages = EmptyMessages.LIST;
        this.contentScale = 1.0f;
        this.scroller = new OverScroller(hostContext);
        this.touchSlop = ViewConfiguration.get(hostContext).getScaledTouchSlop();
        this.minFlingVelocity = ViewConfiguration.get(hostContext).getScaledMinimumFlingVelocity();
        this.accentColor = android.graphics.Color.rgb(18, 59, 130);
        this.subColor = android.graphics.Color.rgb(85, 110, 148);

        setFocusable(true);
        setContentDescription("消息中心");
        // Runs last so the provider, layout and scroller are all set before the first load request
        // and invalidate.
        reload();
    }

    public final ArgCallback getMessagesProvider() {
        return this.messagesProvider;
    }

    public final void setMessagesProvider(ArgCallback value) {
        this.messagesProvider = value;
        reload();
    }

    public final ArgCallback getOnContentRendered() {
        return this.onContentRendered;
    }

    public final void setOnContentRendered(ArgCallback callback) {
        this.onContentRendered = callback;
    }

    /**
     * Starts a fresh load: shows the loading state, leaves detail mode and resets its offset, but
     * keeps listScrollOffset. The provider receives the new generation number so a result from an
     * older request can be told apart.
     */
    public final void reload() {
        final int requestId = ++generation;
        loading = true;
        loadFailed = false;
        selectedIndex = null;
        detailScrollOffset = 0f;
        invalidate();

        messagesProvider.invoke(new LoadResultCallback(this, requestId, 4));
    }

    /**
     * Largest list offset, which brings the last row's bottom to the 480 viewport edge. Rows start
     * at y 64 and repeat every rowHeight + rowGap, so the last row ends at 64 + (n-1)(h+g) + h.
     * Example: h 120, g 12 and five rows give 528 + 64 + 120 - 480 = 232. A list that fits gives
     * 0, as does an empty one.
     */
    public final float getListMaxScroll() {
        MessageCenterLayout layout = this.layout;
        int size = messages.size();
        if (size == 0) return 0f;
        float rowHeight = layout.rowHeight;
        return CommonUtils2.maxFloat((layout.rowGap + rowHeight) * (float) (size - 1) + 64f + rowHeight - 480f, 0f);
    }

    /**
     * Scroll limit for detail mode, mirroring the detail layout in onDraw: the body starts at 82 +
     * detailImageHeight + 96, each wrapped line is 30 units tall, and 18 units of bottom padding
     * follow. Example: image height 200 and ten lines give 378 + 300 - 480 + 18 = 216. Returns 0
     * in list mode or when the index has no message.
     */
    public final float getDetailMaxScroll() {
        Integer idx = selectedIndex;
        if (idx == null) return 0f;
        LotusMessage msg = (LotusMessage) Lists.getOrNull(idx, messages);
        if (msg == null) return 0f;

        // wrapText changes textPaint's size and typeface as a side effect.
        List lines = wrapText(msg.body);
        int lineCount = lines.size();
        // An empty body still counts as one line.
        if (lineCount < 1) lineCount = 1;
        float bodyTop = layout.detailImageHeight + 82f + 96f;
        float bodyBottom = bodyTop + (float) lineCount * 30f;
        float visibleBottom = 480f;
        return CommonUtils2.maxFloat(bodyBottom - visibleBottom + 18f, 0f);
    }

    /**
     * Writes whichever offset the current mode scrolls: the detail offset when a message is
     * selected, otherwise the list offset.
     */
    private void setActiveScrollOffset(final float value) {
        if (selectedIndex != null) {
            detailScrollOffset = value;
        } else {
            listScrollOffset = value;
        }
    }

    /**
     * Called when a drag ends or is cancelled, with velocity in design units per second, positive
     * toward larger offsets. An offset left past either end by overscroll animates back to the
     * nearest limit. Otherwise a fast enough flick starts a fling bounded to [0, max] with up to
     * 28 units of overshoot.
     */
    public final void settleScroll(final float velocityY) {
        final float maxScroll = (selectedIndex != null) ? getDetailMaxScroll() : getListMaxScroll();
        final float currentOffset = (selectedIndex != null) ? detailScrollOffset : listScrollOffset;
        // OverScroller works in ints, so offsets are rounded to whole design units.
        final int currentValue = LobbyUtils.roundToIntFloat(currentOffset);
        final float liveMaxScroll = maxScroll;
        final float target = CommonUtils2.clampFloat(currentOffset, 0f, liveMaxScroll);
        final int targetValue = LobbyUtils.roundToIntFloat(target);

        // Example: after pulling the list down to -30, the target is 0 and the scroller runs from
        // -30 by +30 over 220 ms.
        if (currentValue != targetValue) {
            final int delta = targetValue - currentValue;
            final int duration = 220;
            scroller.startScroll(0, currentValue, 0, delta, duration);
        } else {
            // minFlingVelocity is in pixels per second; dividing by the scale converts it to
            // design units to match velocityY. The 0.01 floor avoids dividing by zero.
            final float minVelocity = (float) minFlingVelocity / CommonUtils2.maxFloat(contentScale, 0.01f);
            // Nothing flings when the content fits and there is nothing to scroll.
            final boolean shouldFling = maxScroll > 0f && Math.abs(velocityY) >= minVelocity;
            if (!shouldFling) return;
            final int minY = 0;
            final int maxY = LobbyUtils.roundToIntFloat(liveMaxScroll);
            final int velocity = LobbyUtils.roundToIntFloat(velocityY);
            scroller.fling(0, currentValue, 0, velocity, 0, 0, minY, maxY, 0, 28);
        }

        // Schedules a frame so computeScroll starts pulling values from the scroller.
        postInvalidateOnAnimation();
    }

    @Override
    public final void computeScroll() {
        // Each animation frame copies the scroller position into the active offset and asks for
        // another frame until the animation ends. Mode switches abort the scroller first, so a
        // running animation does not write into the new mode's offset.
        if (scroller.computeScrollOffset()) {
            setActiveScrollOffset(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /**
     * Draws one line of text with y as its vertical centre rather than its baseline. Alignment is
     * centre, else right, else left, relative to x. When maxWidth is given and the text is wider,
     * trailing characters are dropped until the text plus an ellipsis fits. Example: defaults 832
     * sets bits 0x40, 0x100 and 0x200, clearing bold, rightAlign and maxWidth while keeping
     * centerHorizontal.
     */
    public static void drawText(
        MessagePanelView view,
        Canvas canvas,
        String text,
        float x,
        float y,
        float fontSize,
        int color,
        boolean bold,
        boolean centerHorizontal,
        boolean rightAlign,
        Float maxWidth,
        int defaults
    ) {
        // Each set bit in defaults resets one optional argument to its default value.
        if ((defaults & 0x40) != 0) {
            bold = false;
        }
        if ((defaults & 0x80) != 0) {
            centerHorizontal = false;
        }
        if ((defaults & 0x100) != 0) {
            rightAlign = false;
        }
        if ((defaults & 0x200) != 0) {
            maxWidth = null;
        }
        Paint textPaint = view.textPaint;
        textPaint.setTextSize(fontSize);
        textPaint.setColor(color);
        textPaint.setTypeface(Typeface.create("sans-serif", bold ? Typeface.BOLD : Typeface.NORMAL));
        textPaint.setTextAlign(centerHorizontal ? Paint.Align.CENTER : (rightAlign ? Paint.Align.RIGHT : Paint.Align.LEFT));

        String value = text;
        if (maxWidth != null) {
            final float width = maxWidth;
            float measured = textPaint.measureText(value);
            if (!(measured <= width)) {
                // Stops at one character even if that character plus the ellipsis still overflows,
                // so the result is never a bare ellipsis.
                while (value.length() > 1 && textPaint.measureText(value + "...") > width) {
                    value = Strings.dropLastChar(value);
                }
                value = value + "...";
            }
        }

        // Centres the glyph box on y. Ascent is negative, so with ascent -20 and descent 5 the
        // baseline sits at y + 7.5.
        final float baseline = y - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(value, x, baseline, textPaint);
    }

    /**
     * Loads a drawable by resource name and stores the result under that name, null included. The
     * panel background is not returned as decoded: it is redrawn into a new bitmap of the same
     * size with its bottom-left corner replaced, and the decoded original is recycled because only
     * the new bitmap is kept.
     */
    public final android.graphics.Bitmap loadBitmap(String name) {
        android.graphics.Bitmap cached = (android.graphics.Bitmap) bitmapCache.get(name);
        if (cached != null) return cached;

        // Resolves the name at run time; 0 means the app package has no drawable of that name.
        int resId = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        android.graphics.Bitmap bitmap = null;

        if (resId != 0) {
            android.graphics.Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
            if (original != null) {
                if (GameUtils.valuesEqual(name, "message_panel_background_v3")) {
                    bitmap = android.graphics.Bitmap.createBitmap(original.getWidth(), original.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Scaling by the bitmap size over 1000×500 lets the rest of this block draw in
                    // panel design units, whatever the drawable's pixel size.
                    canvas.scale(
                        (float) original.getWidth() / 1000f,
                        (float) original.getHeight() / 500f
                    );
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    canvas.save();
                    android.graphics.Path clip = new android.graphics.Path();
                    // An even-odd fill of the full panel rect plus the bottom-left 178×120 rect
                    // turns that corner into a hole, so the original is drawn everywhere except
                    // there.
                    clip.setFillType(android.graphics.Path.FillType.EVEN_ODD);
                    clip.addRect(0f, 0f, 1000f, 500f, android.graphics.Path.Direction.CW);
                    clip.addRect(0f, 380f, 178f, 500f, android.graphics.Path.Direction.CW);
                    canvas.clipPath(clip);
                    canvas.drawBitmap(original, null, new RectF(0f, 0f, 1000f, 500f), paint);
                    canvas.restore();

                    canvas.save();
                    // The second pass draws only into the corner, 180 by 122 and so slightly
                    // larger than the hole, and only inside the panel's rounded outline of radius
                    // 22, so the patch follows the curved edge.
                    canvas.clipRect(0f, 378f, 180f, 500f);
                    android.graphics.Path cornerClip = new android.graphics.Path();
                    cornerClip.addRoundRect(new RectF(8f, 0f, 992f, 496f), 22f, 22f, android.graphics.Path.Direction.CW);
                    canvas.clipPath(cornerClip);
                    // The source region is a fixed fraction of the original, 22% to 39.2% across
                    // and 75.6% to 97.6% down, stretched into the corner rect.
                    android.graphics.Rect source = new android.graphics.Rect(
                        LobbyUtils.roundToIntFloat(original.getWidth() * 0.220f),
                        LobbyUtils.roundToIntFloat(original.getHeight() * 0.756f),
                        LobbyUtils.roundToIntFloat(original.getWidth() * 0.392f),
                        LobbyUtils.roundToIntFloat(original.getHeight() * 0.976f)
                    );
                    canvas.drawBitmap(original, source, new RectF(8f, 378f, 180f, 496f), paint);
                    canvas.restore();
                    original.recycle();
                } else {
                    bitmap = original;
                }
            }
        }

        bitmapCache.put(name, bitmap);
        return bitmap;
    }

    /**
     * Fills rect with the message image or a placeholder. The image comes from imageLoader by URL,
     * or else from the bundled fallback asset through loadBitmap.
     */
    public final void drawMessageImage(final Canvas canvas, final LotusMessage message, final RectF rect) {
        android.graphics.Bitmap bitmap = (android.graphics.Bitmap) imageLoader.invoke(message.imageURL);
        if (bitmap == null && message.fallbackAsset != null) {
            bitmap = loadBitmap(message.fallbackAsset);
        }

        if (bitmap != null) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAlpha(255);

            final int imageWidth = bitmap.getWidth();
            final int imageHeight = bitmap.getHeight();
            final float left = rect.left;
            final float top = rect.top;
            final float width = rect.width();
            final float height = rect.height();
            final MessageImageStyle style = message.imageStyle;

            // Fit "contain" takes the smaller scale so the whole image stays visible inside rect.
            // Any other fit takes the larger scale so the image covers rect and the excess is
            // clipped. Zoom, clamped to 1–1.4, enlarges from there.
            final float rawScale = GameUtils.valuesEqual(style.fit, "contain")
                ? Math.min(width / (float) imageWidth, height / (float) imageHeight)
                : Math.max(width / (float) imageWidth, height / (float) imageHeight);
            final float drawWidth = rawScale * (float) imageWidth * CommonUtils2.clampFloat(style.zoom, 1f, 1.4f);
            final float drawHeight = rawScale * (float) imageHeight * CommonUtils2.clampFloat(style.zoom, 1f, 1.4f);
            // Focus values are percentages of the leftover space: 0 aligns the left or top edges,
            // 100 the right or bottom, and 50 centres. Example: a 400×300 image in an 888×200 rect
            // with cover scales by 2.22 to 888×666, and focusY 50 puts its top 233 units above
            // rect.top.
            final float x = left + (width - drawWidth) * CommonUtils2.clampFloat(style.focusX, 0f, 100f) / 100f;
            final float y = top + (height - drawHeight) * CommonUtils2.clampFloat(style.focusY, 0f, 100f) / 100f;

            // Clips to the rounded card shape and paints a light background first, which shows
            // around a contained image.
            canvas.save();
            scratchPath.reset();
            scratchPath.addRoundRect(rect, 12f, 12f, android.graphics.Path.Direction.CW);
            canvas.clipPath(scratchPath);
            fillPaint.setColor(android.graphics.Color.rgb(242, 247, 250));
            canvas.drawRect(rect, fillPaint);
            canvas.drawBitmap(bitmap, null, new RectF(x, y, x + drawWidth, y + drawHeight), fillPaint);
            canvas.restore();
        } else {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(android.graphics.Color.rgb(242, 247, 250));
            canvas.drawRoundRect(rect, 12f, 12f, fillPaint);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(1f);
            fillPaint.setColor(android.graphics.Color.rgb(201, 214, 224));
            fillPaint.setPathEffect(new android.graphics.DashPathEffect(new float[] { 5f, 4f }, 0f));
            canvas.drawRoundRect(rect, 12f, 12f, fillPaint);
            // The path effect is cleared because fillPaint is shared; otherwise later strokes
            // would stay dashed.
            fillPaint.setPathEffect(null);
            fillPaint.setStyle(Paint.Style.FILL);
            // 832 clears bold, rightAlign and maxWidth, so the label is centred in rect.
            drawText(this, canvas, "图片待上传", rect.centerX(), rect.centerY(), 17f, android.graphics.Color.rgb(122, 145, 166), false, true, false, null, 832);
        }
    }

    /**
     * Splits text at newlines, then breaks each piece into runs that fit 880 units at the 20-unit
     * body font onDraw uses. Blank lines are kept as empty entries so paragraph gaps survive.
     */
    public final ArrayList wrapText(final String text) {
        textPaint.setTextSize(20f);
        textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        ArrayList output = new ArrayList();
        List source = Strings.split(text, new char[] { '\n' });
        for (Object item : source) {
            final String line = (String) item;
            if (line.length() == 0) {
                output.add("");
            } else {
                String remaining = line;
                while (remaining.length() > 0) {
                    int chars = textPaint.breakText(remaining, true, 880f, null);
                    // Forces progress by at least one character, so a glyph wider than 880 units
                    // cannot stall the loop.
                    if (chars < 1) chars = 1;
                    output.add(remaining.substring(0, chars));
                    remaining = remaining.substring(chars);
                }
            }
        }
        return output;
    }

    /**
     * Draws the frame: a dim backdrop, then the panel under a translate and scale into design
     * units, then one of three bodies chosen by mode and load state, and finally the
     * pendingRenderId report. Each save has a matching restore; drawing added between them must
     * keep the pairs balanced or later drawing inherits a stray clip or transform.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Theme.shadowColor);

        // The panel takes at most 71.5% of the view on each axis while keeping its 2:1 ratio, then
        // layout.panelScale adjusts it. Example: a 2000×1000 view with panelScale 1 gets min(1.43,
        // 1.43) = 1.43 pixels per unit.
        contentScale = Math.min(
            (float) getWidth() * 0.715f / 1000f,
            (float) getHeight() * 0.715f / 500f
        ) * layout.panelScale;
        // Panel offsets are in design units, so they are multiplied by the scale before being
        // added to the centring offset.
        contentX = CommonUtils.centerOffset(contentScale, 1000f, (float) getWidth(), 2f)
            + layout.panelOffsetX * contentScale;
        contentY = CommonUtils.centerOffset(contentScale, 500f, (float) getHeight(), 2f)
            + layout.panelOffsetY * contentScale;

        canvas.save();
        canvas.translate(contentX, contentY);
        canvas.scale(contentScale, contentScale);

        RectF panelRect = new RectF(0f, 0f, 1000f, 500f);
        android.graphics.Bitmap bitmap = loadBitmap("message_panel_background_v3");
        if (bitmap != null) {
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAlpha(255);
            canvas.drawBitmap(bitmap, null, panelRect, fillPaint);
        }

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(null);
        fillPaint.setColor(android.graphics.Color.rgb(238, 248, 253));
        canvas.drawRect(8f, 115f, 12f, 365f, fillPaint);
        canvas.drawRect(988f, 140f, 992f, 375f, fillPaint);
        canvas.drawRect(180f, 492f, 790f, 496f, fillPaint);
        fillPaint.setColor(android.graphics.Color.rgb(210, 234, 253));
        canvas.drawRect(90f, 0f, 910f, 3f, fillPaint);
        fillPaint.setStyle(Paint.Style.FILL);

        RectF mailRect = new RectF(26f, 10f, 68f, 54f);
        RectF iconRect = new RectF(mailRect.left + 5f, mailRect.top + 9f, mailRect.right - 5f, mailRect.bottom - 8f);
        fillPaint.setShader(null);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(2.4f);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setColor(accentColor);
        canvas.drawRoundRect(iconRect, 4f, 4f, fillPaint);
        canvas.drawLine(iconRect.left + 1f, iconRect.top + 2f, iconRect.centerX(), iconRect.centerY() + 2f, fillPaint);
        canvas.drawLine(iconRect.right - 1f, iconRect.top + 2f, iconRect.centerX(), iconRect.centerY() + 2f, fillPaint);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setStyle(Paint.Style.FILL);

        drawText(this, canvas, "消息中心", 78f, 32f, 29f, accentColor, true, false, false, null, 896);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(android.graphics.Color.WHITE);
        // Close button; its tap area in onTouchEvent is the wider box x 930–1000, y 0–65.
        canvas.drawCircle(965f, 32f, 25f, fillPaint);
        drawText(this, canvas, "×", 965f, 32f, 28f, accentColor, false, true, false, null, 832);

        Integer selectedIndex2 = this.selectedIndex;
        // Detail mode needs a valid index; a stale selectedIndex falls through to the status or
        // list branches.
        if (selectedIndex2 != null && ReflectionUtils.indices(messages).contains(selectedIndex2)) {
            LotusMessage selected = (LotusMessage) messages.get(selectedIndex2);

            canvas.save();
            // The clip matches the detail touch area in onTouchEvent, x 40–960 and y 64–480.
            canvas.clipRect(40f, 64f, 960f, 480f);
            canvas.translate(0f, -detailScrollOffset);
            // These positions must stay in step with getDetailMaxScroll: image at 82, body at the
            // image bottom plus 96, and 30 units per line.
            float imageTop = 82f;
            float imageBottom = layout.detailImageHeight + imageTop;
            RectF imageRect = new RectF(56f, imageTop, 944f, imageBottom);
            drawMessageImage(canvas, selected, imageRect);
            float textTop = imageBottom + 34f;
            drawText(this, canvas, selected.title, 58f, textTop, 28f, accentColor, true, false, false, 880f, 384);
            float metaBaseline = imageBottom + 72f;
            drawText(this, canvas, selected.time, 58f, metaBaseline, 17f, subColor, false, false, false, null, 960);
            final float bodyStartY = imageBottom + 96f;
            textPaint.setTextSize(20f);
            textPaint.setColor(accentColor);
            textPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textPaint.setTextAlign(Paint.Align.LEFT);
            final float lineHeight = 30f;
            List bodyLines = wrapText(selected.body);
            int lineIndex = 0;
            for (Object lineObj : bodyLines) {
                final String line = (String) lineObj;
                // Subtracting the negative ascent turns the top of each 30-unit line slot into its
                // baseline.
                final float y = bodyStartY + (float) lineIndex * lineHeight - textPaint.ascent();
                canvas.drawText(line, 58f, y, textPaint);
                lineIndex++;
            }

            canvas.restore();
        } else if (loading || loadFailed || messages.isEmpty()) {
            String text = loading ? "正在加载..." : (loadFailed ? "加载失败，点击重试" : "暂无消息");
            drawText(this, canvas, text, 500f, 250f, 20f, accentColor, false, true, false, null, 832);
        } else {
            canvas.save();
            canvas.clipRect(14f, 64f, 986f, 480f);
            canvas.translate(0f, -listScrollOffset);
            int idx = 0;
            for (Object objItem : messages) {
                LotusMessage item = (LotusMessage) objItem;
                // Row geometry matches getListMaxScroll and the tap hit test: row i starts at 64 +
                // i × (rowGap + rowHeight).
                float rowTop = 64f + (float) idx * (layout.rowGap + layout.rowHeight);
                float rowBottom = rowTop + layout.rowHeight;
                // Rows entirely above or below the visible 64–480 band at the current offset are
                // skipped; idx still advances so later rows keep their positions.
                if (rowBottom < listScrollOffset + 64f || rowTop > listScrollOffset + 480f) {
                    idx++;
                    continue;
                }

                RectF rowRect = new RectF(22f, rowTop, 978f, rowTop + layout.rowHeight);
                int cardFill = android.graphics.Color.rgb(249, 253, 255);
                int cardBord = android.graphics.Color.rgb(217, 227, 230);
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(cardFill);
                canvas.drawRoundRect(rowRect, 14f, 14f, fillPaint);
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(1f);
                fillPaint.setColor(cardBord);
                canvas.drawRoundRect(rowRect, 14f, 14f, fillPaint);
                fillPaint.setStyle(Paint.Style.FILL);

                // Three nested saves follow: the row clip, the text-column clip and the icon
                // translate, each restored in reverse order below.
                canvas.save();
                canvas.clipRect(rowRect);

                Bounds imageBounds = layout.computeBounds(rowTop);
                float iL = imageBounds.left;
                float iR = iL + imageBounds.width;
                float iT = imageBounds.top;
                float iB = iT + imageBounds.height;
                RectF imageRect = new RectF(iL, iT, iR, iB);
                drawMessageImage(canvas, item, imageRect);

                Bounds b = layout.computeBounds(rowTop);
                // With the image on the right, text runs from x 34 to 20 units before the image;
                // otherwise from 20 units after the image to 964. textOffsetX shifts the start,
                // which is then kept between 24 and 120 units short of the right edge.
                boolean isRight = GameUtils.valuesEqual(layout.imageSide, "right");
                float tPad = isRight ? 34f : (b.left + b.width + 20f);
                float textX = tPad + layout.textOffsetX;
                float textRight = isRight ? (b.left - 20f) : 964f;
                textX = CommonUtils2.clampFloat(textX, 24f, textRight - 120f);
                float textY = rowTop + layout.textOffsetY;
                float textMaxWidth = textRight - textX;
                // dateX is the right edge of the text column; the date, the link and the unread
                // dot are placed against it.
                float dateX = textX + textMaxWidth;

                canvas.save();
                canvas.clipRect(textX, rowTop + 2f, dateX, rowTop + layout.rowHeight - 2f);

                float iconT = textY + 8f;
                boolean isSystem = item.system;
                int baseTagColor = isSystem ? android.graphics.Color.rgb(51, 110, 196) : android.graphics.Color.rgb(33, 150, 117);

                canvas.save();
                canvas.translate(textX, iconT);

                fillPaint.setStyle(Paint.Style.FILL);
                // The tag icon sits on a tile of its own colour at alpha 26 of 255.
                fillPaint.setColor(android.graphics.Color.argb(26, android.graphics.Color.red(baseTagColor), android.graphics.Color.green(baseTagColor), android.graphics.Color.blue(baseTagColor)));
                canvas.drawRoundRect(new RectF(0f, 0f, 30f, 30f), 9f, 9f, fillPaint);
                fillPaint.setColor(baseTagColor);

                android.graphics.Path p = new android.graphics.Path();
                // System messages get a filled glyph; others get a stroked one, which needs the
                // caps and joins reset afterwards.
                if (isSystem) {
                    p.moveTo(8f, 20f);
                    p.quadTo(10f, 18f, 10f, 13f);
                    p.cubicTo(10f, 6f, 20f, 6f, 20f, 13f);
                    p.quadTo(20f, 18f, 22f, 20f);
                    p.close();
                    canvas.drawPath(p, fillPaint);
                    canvas.drawRoundRect(new RectF(13f, 22f, 17f, 24f), 1f, 1f, fillPaint);
                    canvas.drawCircle(15f, 7f, 1.5f, fillPaint);
                } else {
                    p.addRoundRect(new RectF(7f, 12f, 23f, 16f), 1f, 1f, android.graphics.Path.Direction.CW);
                    p.addRoundRect(new RectF(9f, 16f, 21f, 23f), 1f, 1f, android.graphics.Path.Direction.CW);
                    p.moveTo(15f, 12f);
                    p.lineTo(15f, 23f);
                    p.moveTo(15f, 12f);
                    p.cubicTo(4f, 11f, 11f, 2f, 15f, 12f);
                    p.cubicTo(19f, 2f, 26f, 11f, 15f, 12f);
                    fillPaint.setStyle(Paint.Style.STROKE);
                    fillPaint.setStrokeWidth(1.7f);
                    fillPaint.setStrokeCap(Paint.Cap.ROUND);
                    fillPaint.setStrokeJoin(Paint.Join.ROUND);
                    canvas.drawPath(p, fillPaint);
                }
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setStrokeCap(Paint.Cap.BUTT);
                fillPaint.setStrokeJoin(Paint.Join.MITER);
                canvas.restore();

                String tagName = isSystem ? "系统消息" : "活动消息";
                drawText(this, canvas, tagName, textX + 38f, textY + 23f, 17f, accentColor, true, false, false, null, 896);

                float dotR = 4f;
                // The date is right-aligned at dateX and limited to 138 units less than the
                // column, leaving room for the icon and tag label on the left. 192 clears only
                // bold and centring.
                drawText(this, canvas, item.time, dateX, textY + 23f, 15f, subColor, false, false, true, textMaxWidth - 138f, 192);
                drawText(this, canvas, item.title, textX, textY + 56f, 24f, accentColor, true, false, false, textMaxWidth, 384);
                int summaryColor = android.graphics.Color.rgb(63, 94, 133);
                drawText(this, canvas, item.summary, textX, textY + 84f, 16f, summaryColor, false, false, false, textMaxWidth, 448);
                float linkRight = dateX;
                // The link sits 18 units above the row's nominal bottom measured from textY, but
                // never closer than 10 units to the card's bottom.
                float linkY = CommonUtils2.minFloat(textY + layout.rowHeight - 18f, rowRect.bottom - 10f);
                int linkColor = android.graphics.Color.rgb(25, 101, 195);
                drawText(this, canvas, "查看详情 ›", linkRight, linkY, 15f, linkColor, false, false, true, null, 704);

                // Read ids are looked up again for each visible row on each frame; the empty-set
                // fallback also covers a stored null.
                Set ids = prefs.getStringSet("read:" + channelId, (Set) EmptyIds.SET);
                if (ids == null) ids = (Set) EmptyIds.SET;
                // Unread messages get a red dot near the row's top-right corner.
                if (!ids.contains(item.id)) {
                    int dotColor = android.graphics.Color.rgb(228, 75, 65);
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(dotColor);
                    canvas.drawCircle(dateX - 8f, rowTop + 10f, dotR, fillPaint);
                }

                // Restores the text-column clip, then the row clip.
                canvas.restore();
                canvas.restore();

                idx++;
            }
            canvas.restore();
        }

        canvas.restore();
        // Reported after the frame is drawn, and zeroed first so a later redraw does not report
        // the same id again.
        long callbackId = pendingRenderId;
        if (callbackId > 0L) {
            pendingRenderId = 0L;
            onContentRendered.invoke(callbackId);
        }
    }

    /**
     * Handles drag scrolling, flings and taps, and consumes every event. Pixel coordinates are
     * converted to design units with the contentX, contentY and contentScale of the last draw.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any fling or settle animation, so the finger takes over from
                // the current offset.
                scroller.abortAnimation();
                downX = event.getX();
                downY = event.getY();
                lastTouchY = event.getY();
                dragging = false;

                float gx = (event.getX() - contentX) / CommonUtils2.maxFloat(contentScale, 0.01f);
                float gy = (event.getY() - contentY) / CommonUtils2.maxFloat(contentScale, 0.01f);
                // Drags are allowed only inside the visible scroll area of the current mode, and
                // in list mode not while loading or after a failure.
                touchInside = (selectedIndex != null)
                    ? (gx >= 40f && gx <= 960f && gy >= 64f && gy <= 480f)
                    : (!loading && !loadFailed && gx >= 14f && gx <= 986f && gy >= 64f && gy <= 480f);

                if (velocityTracker != null) velocityTracker.recycle();
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) velocityTracker.addMovement(event);

                float dx = event.getX() - downX;
                float dy = event.getY() - downY;

                // A drag starts once vertical travel from the down point exceeds touchSlop pixels
                // and outweighs horizontal travel; the parent is then told not to intercept so it
                // cannot take over the gesture.
                if (!dragging && touchInside && Math.abs(dy) > (float) touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                }

                if (dragging) {
                    // Finger movement is converted to design units; moving up gives a positive
                    // delta, which increases the offset.
                    float delta = (lastTouchY - event.getY()) / CommonUtils2.maxFloat(contentScale, 0.01f);
                    float maxScroll = (selectedIndex != null) ? getDetailMaxScroll() : getListMaxScroll();
                    float current = (selectedIndex != null) ? detailScrollOffset : listScrollOffset;

                    // Past either end the movement counts at 35%, giving a rubber-band pull, and
                    // the offset is capped 42 units beyond each limit. Example: at offset 0, a
                    // 20-unit pull downward moves it to -7.
                    boolean isResisting = (current <= 0f && delta < 0f) || (current >= maxScroll && delta > 0f);
                    float resist = isResisting ? (delta * 0.35f) : delta;
                    float next = CommonUtils2.clampFloat(current + resist, -42f, maxScroll + 42f);
                    setActiveScrollOffset(next);

                    lastTouchY = event.getY();
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker != null) velocityTracker.addMovement(event);
                if (dragging) {
                    if (velocityTracker != null) velocityTracker.computeCurrentVelocity(1000);
                    float velocity = (velocityTracker != null) ? velocityTracker.getYVelocity() : 0f;
                    // VelocityTracker reports pixels per second with downward positive; negating
                    // and dividing by the scale gives offset units per second.
                    float gy = -velocity / CommonUtils2.maxFloat(contentScale, 0.01f);
                    settleScroll(gy);
                } else if (Math.abs(event.getX() - downX) <= contentScale * 24f && Math.abs(event.getY() - downY) <= contentScale * 24f) {
                    super.performClick();
                    final float x = (event.getX() - contentX) / contentScale;
                    final float y = (event.getY() - contentY) / contentScale;

                    Handler handler = SoundSettings.handler;
                    android.content.Context mainContext = getContext();
                    SoundSettings.applyTo(mainContext);

                    if (930f <= x && x <= 1000f && 0f <= y && y <= 65f) {
                        // In detail mode the close button returns to the list and keeps
                        // listScrollOffset; in list mode it calls onClose.
                        if (selectedIndex != null) {
                            scroller.abortAnimation();
                            selectedIndex = null;
                            detailScrollOffset = 0f;
                            invalidate();
                        } else {
                            onClose.getValue();
                        }
                    } else if (selectedIndex == null) {
                        // After a failed load, a tap in the card area retries.
                        if (loadFailed && x >= 22f && x <= 978f && y >= 64f && y <= 472f) {
                            reload();
                        } else if (!loading && x >= 22f && x <= 978f && y >= 64f && y <= 480f) {
                            // The hit test uses the offset clamped to its valid range. Example:
                            // rowHeight 120, rowGap 12, offset 100 and a tap at y 200 give
                            // relativeY 236 and candidate 1 with row top 132, and 236 - 132 = 104
                            // ≤ 120 selects row 1. At relativeY 260 the remainder 128 falls in the
                            // gap and nothing is selected.
                            float clamped = CommonUtils2.clampFloat(listScrollOffset, 0f, getListMaxScroll());
                            int count = messages.size();
                            MessageCenterLayout l = this.layout;
                            Integer hitIndex = null;
                            float relativeY = y + clamped - 64f;
                            if (64f <= y && y <= 480f && !(relativeY < 0f)) {
                                float rowHeight = l.rowHeight;
                                float rowGap = l.rowGap;
                                int candidate = (int) (relativeY / (float) (rowHeight + rowGap));
                                if (candidate >= 0 && candidate < count) {
                                    float rowTop = (float) candidate * (float) (rowHeight + rowGap);
                                    if (relativeY - rowTop <= rowHeight) {
                                        hitIndex = Integer.valueOf(candidate);
                                    }
                                }
                            }

                            if (hitIndex != null) {
                                final int index = hitIndex.intValue();
                                LotusMessage message = (LotusMessage) Lists.getOrNull(index, messages);
                                if (message != null) {
                                    String key = "read:" + channelId;
                                    Set ids = prefs.getStringSet(key, (Set) EmptyIds.SET);
                                    if (ids == null) ids = (Set) EmptyIds.SET;

                                    // Copies before adding because the set returned by
                                    // getStringSet must not be modified in place; apply writes the
                                    // new set asynchronously.
                                    Set newIds = Lists.copyToSet(ids);
                                    newIds.add(message.id);
                                    prefs.edit().putStringSet(key, newIds).apply();
                                    onMarkRead.getValue();

                                    // Enters detail mode at the top of the tapped message,
                                    // stopping any list animation first.
                                    scroller.abortAnimation();
                                    selectedIndex = hitIndex;
                                    detailScrollOffset = 0f;
                                    invalidate();
                                }
                            }
                        }
                    }
                }

                // Ends the gesture in every case: clears drag state, lets the parent intercept
                // again and releases the tracker.
                dragging = false;
                touchInside = false;
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                if (velocityTracker != null) velocityTracker.recycle();
                velocityTracker = null;
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture gets no fling; velocity 0 only pulls an overscrolled offset
                // back into range.
                settleScroll(0f);
                dragging = false;
                touchInside = false;
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                if (velocityTracker != null) velocityTracker.recycle();
                velocityTracker = null;
                return true;
            }
        }
        return true;
    }

    /**
     * Returns true so clicks from accessibility or code count as handled; tap handling itself
     * lives in onTouchEvent.
     */
    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * Bumping generation means a load that finishes after detaching carries an older number than
     * the current one. Cached bitmaps are recycled and the cache cleared, so a draw after
     * reattaching decodes them again; bitmaps from imageLoader are not in this cache and are left
     * alone.
     */
    @Override
    public final void onDetachedFromWindow() {
        generation++;
        scroller.abortAnimation();
        if (velocityTracker != null) velocityTracker.recycle();
        velocityTracker = null;
        for (Object bObj : bitmapCache.values()) {
            android.graphics.Bitmap bitmap = (android.graphics.Bitmap) bObj;
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
        bitmapCache.clear();
        super.onDetachedFromWindow();
    }
}
