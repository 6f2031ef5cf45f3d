/*
 * Draws a confirmation card with confirm and cancel buttons for the card held by an ActionDialog
 * host. Its artwork and labels are read once from a JSON asset and cached in
 * ActionDialog.cachedResources. The constructor loads the resources or falls back, builds the two
 * ThemedButton children and records their anchor rectangles. onMeasure derives a scale and offset
 * that fit a fixed design space into the view. onLayout and onDraw both map design coordinates
 * through those values, so the buttons' touch areas line up with the drawn art. Without artwork
 * the view draws only its content description as text.
 */
package app.lobby;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ResultCardView extends FrameLayout {
    /**
     * The dialog that owns this card. It supplies cardIndex and the renderer for cards without
     * art, and is passed to both button callbacks.
     */
    public final ActionDialog cardHost;
    /**
     * Null when loading failed, which switches onDraw to the text-only fallback.
     */
    public final Bitmap atlas;
    public final CopyLabels texts;
    public final Paint textPaint;
    public final Paint imagePaint;
    public final Rect backgroundRect;
    public final Rect leftButtonRect;
    public final Rect rightButtonRect;
    public final Rect cardRect;
    /**
     * Set by onMeasure: scale maps design units to pixels, and offsetX and offsetY place the
     * design origin in the view.
     */
    public float scale;
    public float offsetX;
    public float offsetY;

    public final RectF headerRect;
    public final RectF footerRect;
    public final List buttonSlots;
    public final ThemedButton leftButton;
    public final ThemedButton rightButton;

    public ResultCardView(ActionDialog cardHost) {
        super(cardHost.getContext());
        this.cardHost = cardHost;
        Context context = getContext();
        GameUtils.checkNotNullExpression(context, "getContext(...)");
        // Atlas and labels are loaded from assets/wordcards/mingzhao-paper.json and cached on ActionDialog.
        CardResources cardResources = ActionDialog.cachedResources;
        if (cardResources == null) {
            Object loaded;
            try {
                // Reads the JSON, decodes the base64 atlas into a bitmap and reads four labels
                // from its copy object. Any exception is turned into a failure value below.
                InputStream stream = context.getAssets().open("wordcards/mingzhao-paper.json");
                GameUtils.checkNotNullExpression(stream, "open(...)");
                Charset utf8 = DefaultCharsets.utf8;
                InputStreamReader streamReader = new InputStreamReader(stream, utf8);
                BufferedReader reader = new BufferedReader(streamReader, 8192);

                JSONObject sourceJson;
                try {
                    String json = DragHelper.readAll(reader);
                    sourceJson = new JSONObject(json);
                } catch (Throwable readError) {
                    try {
                        throw readError;
                    } finally {
                        GameUtils.closeWithSuppressed(reader, readError);
                    }
                }

                // Closes the reader on the success path; the error path has already closed it.
                GameUtils.closeWithSuppressed(reader, null);
                JSONObject copy = sourceJson.getJSONObject("copy");
                byte[] atlasBytes = Base64.decode(sourceJson.getString("atlas"), 0);
                // decodeByteArray returns null for data it cannot decode. That null is turned into
                // an exception, so bad artwork is handled like a missing asset.
                Bitmap bitmap = BitmapFactory.decodeByteArray(atlasBytes, 0, atlasBytes.length);
                if (bitmap == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }

                String cardLead = copy.getString("cardLead");
                GameUtils.checkNotNullExpression(cardLead, "getString(...)");
                String cardWarning = copy.getString("cardWarning");
                GameUtils.checkNotNullExpression(cardWarning, "getString(...)");
                String confirm = copy.getString("confirm");
                GameUtils.checkNotNullExpression(confirm, "getString(...)");
                String cancel = copy.getString("cancel");
                GameUtils.checkNotNullExpression(cancel, "getString(...)");
                CopyLabels labels = new CopyLabels(cardLead, cardWarning, confirm, cancel);
                loaded = new CardResources(labels, bitmap);
            } catch (Throwable loadError) {
                loaded = CommonUtils2.toFailure(loadError);
            }

            // Any failure leaves cardResources null, which gives a null atlas and the built-in
            // labels below.
            if (loaded instanceof ResultFailure) {
                loaded = null;
            }

            cardResources = (CardResources) loaded;
            if (cardResources != null) {
                ActionDialog.cachedResources = cardResources;
            }
        }

        atlas = cardResources != null ? cardResources.atlas : null;
        texts = cardResources != null
            ? cardResources.labels
            : new CopyLabels("打出", "会让对方明招，是否继续？", "继续出牌", "不放");
        Object recordTypefaceResult;
        try {
            AssetManager assets = getContext().getAssets();
            // Requests face index 2 of the font collection at normal weight, upright. If building
            // fails, the default serif face is used instead.
            recordTypefaceResult = new Typeface.Builder(assets, "records/RecordsSerif.ttc")
                .setTtcIndex(2)
                .setWeight(400)
                .setItalic(false)
                .build();
        } catch (Throwable typefaceError) {
            recordTypefaceResult = CommonUtils2.toFailure(typefaceError);
        }

        if (ResultUtils.exceptionOf(recordTypefaceResult) != null) {
            recordTypefaceResult = Typeface.create("serif", 0);
        }
        Typeface recordTypeface = (Typeface) recordTypefaceResult;
        // Anti-aliased text drawn as filled and stroked paths, so the stroke width passed to
        // drawText thickens the glyphs.
        Paint textPaint = new Paint(1);
        textPaint.setTypeface(recordTypeface);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.textPaint = textPaint;
        // Flags 3 are anti-alias plus bitmap filtering, so scaled atlas crops draw smoothly.
        this.imagePaint = new Paint(3);
        // Atlas pixel rectangles for the background strip and both buttons. With bit 16 of
        // drawImage they are also where that art lands in design space.
        this.backgroundRect = new Rect(0, 0, 1500, 315);
        this.leftButtonRect = new Rect(180, 315, 720, 512);
        this.rightButtonRect = new Rect(824, 315, 1360, 512);
        // Touch areas for the buttons. They are slightly taller than the button art, starting 16
        // units higher and ending one unit lower.
        Rect leftAnchor = new Rect(191, 299, 700, 513);
        Rect rightAnchor = new Rect(835, 299, 1328, 513);
        // Cards 101..110 and 201..210 map to atlas slots 0..9 and 10..19.
        Integer cardRow = null;
        int cardIndex = cardHost.cardIndex;
        if (101 <= cardIndex && cardIndex < 111) {
            cardRow = cardIndex - 101;
        } else if (201 <= cardIndex && cardIndex < 211) {
            cardRow = cardIndex - 191;
        }

        Rect cardCrop = null;
        // headerRect is where the host renderer draws cards that are not in the atlas. footerRect
        // receives the atlas crop; at 140 by 290 it matches the crop size one to one.
        this.headerRect = new RectF(393.0F, 6.0F, 498.0F, 257.0F);
        this.footerRect = new RectF(376.0F, 0.0F, 516.0F, 290.0F);
        if (cardRow != null) {
            // Ten cards per atlas row, each 140 wide and 290 tall, below the 512-unit button band.
            // Card 205 gives slot 14, so column offset 560, row offset 290 and crop (560, 802,
            // 700, 1092).
            int columnOffset = cardRow.intValue() % 10 * 140;
            int rowOffset = cardRow.intValue() / 10 * 290;
            cardCrop = new Rect(columnOffset, 512 + rowOffset, columnOffset + 140, rowOffset + 802);
        }

        this.cardRect = cardCrop;
        this.scale = 1.0F;
        String confirmLabel = texts.confirm;
        BoolResultTask confirmCallback = new BoolResultTask(cardHost, 0);
        Context buttonContext = getContext();
        ThemedButton confirmButton = new ThemedButton(android.R.id.button1, confirmLabel, this, confirmCallback, buttonContext);
        // The 1 by 1 layout params are placeholders; onMeasure gives each button an exact size
        // from its anchor.
        FrameLayout.LayoutParams confirmParams = new FrameLayout.LayoutParams(1, 1);
        this.addView(confirmButton, confirmParams);
        this.leftButton = confirmButton;
        String cancelLabel = texts.cancel;
        BoolResultTask cancelCallback = new BoolResultTask(cardHost, 1);
        Context buttonContext2 = getContext();
        ThemedButton cancelButton = new ThemedButton(android.R.id.button2, cancelLabel, this, cancelCallback, buttonContext2);
        FrameLayout.LayoutParams cancelParams = new FrameLayout.LayoutParams(1, 1);
        this.addView(cancelButton, cancelParams);
        this.rightButton = cancelButton;
        ValuePair[] pairs = new ValuePair[]{
            new ValuePair(this.leftButton, leftAnchor),
            new ValuePair(this.rightButton, rightAnchor)
        };
        this.buttonSlots = ArrayHelpers.toList(pairs);
        this.setWillNotDraw(false);
        this.setClickable(true);
        String cardLead = texts.cardLead;
        // The spoken description joins the lead text, the card's tile name and the warning. The
        // text-only fallback draws the same string.
        String description = cardLead + HandScorer.tileName(cardHost.cardIndex) + texts.cardWarning;
        this.setContentDescription(description);
        // The screen-reader focus flag is set only on API 28 and above.
        if (Build.VERSION.SDK_INT >= 28) {
            ImageUtils.markScreenReaderFocusable(this);
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);

        this.setMeasuredDimension(width, height);
        // The design space is 1870 by 841 units. fit is the smaller ratio so the whole space stays
        // visible, and scale takes 0.48 of it.
        float widthRatio = (float)width / 1870.0F;
        float heightRatio = (float)height / 841.0F;
        float fit = Math.min(widthRatio, heightRatio);
        this.scale = fit * 0.48F;
        // Centres design x 750, the middle of the 1500-unit background, because 360 = 750 × 0.48.
        // For a 1870 by 841 view, fit is 1, scale 0.48, offsetX 575 and offsetY 242.
        this.offsetX = (float)width / 2.0F - 360.0F * fit;
        this.offsetY = (float)height / 2.0F - 178.5F * fit;
        Iterator slots = this.buttonSlots.iterator();

        while(slots.hasNext()) {
            ValuePair slot = (ValuePair)slots.next();
            View button = (ThemedButton)slot.first;
            Rect bounds = this.scaleRect((Rect)slot.second);
            // 1073741824 is MeasureSpec.EXACTLY, which forces each button to its scaled anchor
            // size.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(bounds.width(), 1073741824);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(bounds.height(), 1073741824);
            button.measure(childWidthSpec, childHeightSpec);
        }

    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Uses the same scaleRect mapping as onMeasure, so each button is placed where its
        // measured size came from.
        Iterator slots = this.buttonSlots.iterator();

        while(slots.hasNext()) {
            ValuePair slot = (ValuePair)slots.next();
            View button = (ThemedButton)slot.first;
            Rect bounds = this.scaleRect((Rect)slot.second);
            button.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
        }

    }

    @Override
    public final void onDraw(Canvas canvas) {
        GameUtils.checkParameterNotNull(canvas, "canvas");
        super.onDraw(canvas);
        // Translates then scales, so everything below is drawn in design units; both return paths
        // restore the canvas.
        canvas.save();
        canvas.translate(this.offsetX, this.offsetY);
        canvas.scale(this.scale, this.scale);
        Bitmap artwork = atlas;
        if (artwork == null) {
            Paint fallbackPaint = this.imagePaint;
            fallbackPaint.setColor(-1);
            fallbackPaint.setTypeface(Typeface.DEFAULT_BOLD);
            fallbackPaint.setTextSize(85.0F);
            fallbackPaint.setTextAlign(Paint.Align.CENTER);
            String description = this.getContentDescription().toString();
            // Fallback text is white and bold, centred near the middle of the 1500 by 315
            // background area.
            canvas.drawText(description, 750.0F, 168.0F, fallbackPaint);
            canvas.restore();
            return;
        } else {
            // Mask 48 draws the background at its own atlas coordinates and never dims it.
            drawImage(this, canvas, artwork, backgroundRect, null, false, 48);
            int textColor = -15719391;
            drawText(
                canvas, texts.cardLead, 277.0F, 136.0F, 167.0F,
                textColor, 73.0F, 2.4F, 255
            );
            drawText(
                canvas, texts.cardWarning, 969.0F, 136.0F, 860.0F,
                textColor, 73.0F, 2.4F, 255
            );
            View leftButton = this.leftButton;
            boolean leftPressed = leftButton.isPressed();
            // Mask 16 draws the button art in place and dims it to alpha 204 while pressed. The
            // label below uses the same alpha.
            drawImage(this, canvas, artwork, leftButtonRect, null, leftPressed, 16);
            int leftTextAlpha = leftButton.isPressed()
                ? 204
                : 255;
            // The label width is capped 100 units narrower than the button art.
            drawText(canvas, texts.confirm, 445.5F, 402.0F, (float)leftButtonRect.width() - 100.0F,
                -525, 76.0F, 2.8F, leftTextAlpha
            );
            View rightButton = this.rightButton;
            boolean rightPressed = rightButton.isPressed();
            drawImage(this, canvas, artwork, rightButtonRect, null, rightPressed, 16);
            int rightTextAlpha = rightButton.isPressed()
                ? 204
                : 255;
            drawText(canvas, texts.cancel, 1081.5F, 402.0F, (float)rightButtonRect.width() - 100.0F
                , -525, 76.0F, 2.8F, rightTextAlpha);
            Rect cardSourceRect = cardRect;
            if (cardSourceRect != null) {
                // Atlas cards are drawn undimmed into footerRect with mask 32. Any other card
                // index is handed to the host renderer with headerRect.
                drawImage(this, canvas, artwork, cardSourceRect, footerRect, false, 32);
            } else {
                cardHost.renderer.draw(canvas, cardHost.cardIndex, headerRect);
            }
            canvas.restore();
            return;
        }
    }

    public final Rect scaleRect(Rect source) {
        // Maps a design rectangle to view pixels with the current scale and offsets. With scale
        // 0.48 and offsetX 575, design x 191 becomes about 667.
        int left = LobbyUtils.roundToIntFloat((float)source.left * this.scale + this.offsetX);
        int top = LobbyUtils.roundToIntFloat((float)source.top * this.scale + this.offsetY);
        int right = LobbyUtils.roundToIntFloat((float)source.right * this.scale + this.offsetX);
        int bottom = LobbyUtils.roundToIntFloat((float)source.bottom * this.scale + this.offsetY);
        return new Rect(left, top, right, bottom);
    }

    public final void drawText(
        Canvas canvas,
        String text,
        float centerX,
        float centerY,
        float maxWidth,
        int color,
        float textSize,
        float strokeWidth,
        int alpha
    ) {
        Path textPath = new Path();
        this.textPaint.setTextSize(textSize);
        // The path is built at the origin so its bounds can be measured and centred before
        // drawing.
        this.textPaint.getTextPath(text, 0, text.length(), 0.0F, 0.0F, textPath);
        RectF textBounds = new RectF();
        textPath.computeBounds(textBounds, true);
        // Empty bounds, as for empty text, draw nothing, which also avoids dividing by a zero
        // width below.
        if (textBounds.isEmpty()) {
            return;
        } else {
            // Shrinks only and never enlarges: a path 400 wide with maxWidth 167 is drawn at
            // 0.4175.
            float textScale = Math.min(1.0F, maxWidth / textBounds.width());
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.scale(textScale, textScale);
            // Moves the path's own centre onto (centerX, centerY), with the scale applied about
            // that point.
            canvas.translate(-textBounds.centerX(), -textBounds.centerY());
            this.textPaint.setColor(color);
            // Alpha is set after the colour because setColor also replaces the paint's alpha.
            this.textPaint.setAlpha(alpha);
            this.textPaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(textPath, this.textPaint);
            canvas.restore();
        }
    }

    // Bit 16 of the mask draws into the source bounds, bit 32 ignores the pressed state.
    public static void drawImage(
        ResultCardView view,
        Canvas canvas,
        Bitmap bitmap,
        Rect source,
        RectF destination,
        boolean pressed,
        int mask
    ) {
        // Without bit 16 the caller must supply destination, as the card crop does with
        // footerRect.
        RectF target = (mask & 16) != 0 ? new RectF(source) : destination;
        boolean dimmed = (mask & 32) != 0 ? false : pressed;
        view.imagePaint.setAlpha(dimmed ? 204 : 255);
        canvas.drawBitmap(bitmap, source, target, view.imagePaint);
    }
}
