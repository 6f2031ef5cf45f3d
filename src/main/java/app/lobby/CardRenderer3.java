/*
 * Renders and caches playing-card bitmaps, turns replay archives to and from JSON, and provides
 * layout, text-input, window-touch and signature helpers for the card lobby. Card images come from
 * drawable resources or from encoded glyph paths. They are cached in state held by CardRenderer: a
 * style-keyed Pack of card bitmaps and an LRU bitmap cache. The instance helpers read and replace
 * that state while holding a lock; the static ones lock the loader returned by
 * CardRenderer.getLoader, and ensureLoaded runs before the stored face style is read. Reading a
 * replay archive also resolves avatar references that point back to earlier steps. The instances
 * have no fields of their own: their overridden chat methods answer at once with an empty, false
 * or failed result, and install results are only logged.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obnevio.chesslobby.online.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as a holder of static helpers and as a do-nothing chat service: each chat callback
 * is invoked synchronously on the caller's thread before the method returns.
 */
public class CardRenderer3 implements SupportChat, InstallResultListener {
    public static CardRenderer3 current;
    public static final CardRenderer3 DEFAULT = new CardRenderer3();
    public static final CardRenderer3 SHARED = new CardRenderer3();
    public static final CardRenderer3 FALLBACK = new CardRenderer3();
    /** A fourth instance that no caller renders with: SynchronizedLazy's "not computed yet" mark. */
    public static final CardRenderer3 tertiaryRenderer = new CardRenderer3();
    // The lobby's support gateway until MainActivity hands on the player's own: none, so the support page says it is not connected.
    public static CustomerSupportGateway defaultRenderer;

    /**
     * The argument is ignored, so this builds the same field-less instance as the no-argument
     * constructor.
     */
    public CardRenderer3(Object unused) {
    }

    public CardRenderer3() {
    }

    /**
     * The two points are passed through unchanged in the order first x, first y, second x, second
     * y.
     */
    public static Path buildPath(float p1x, float p1y, float p2x, float p2y) {
        return Easing.bezierPath(p1x, p1y, p2x, p2y);
    }

    /**
     * Halves the image step by step, then does one filtered scale to the exact target. For
     * example, 1000x1000 to 100x100 goes 1000 to 500 to 250 to 125, stops because 125 is not more
     * than 200, and ends with 125 to 100. The caller's bitmap is never recycled. Every
     * intermediate bitmap is recycled once it has been replaced.
     */
    public static Bitmap downscaleBitmap(Bitmap bitmap, int width, int height) {
        Bitmap current = bitmap;
        // Halve repeatedly first so the final filtered scale stays smooth
        while (current.getWidth() > width * 2 || current.getHeight() > height * 2) {
            // The size is rounded up and never drops below the target, so 301 becomes 151, and a
            // side already near the target stays at the target while the other side keeps halving.
            Bitmap half = Bitmap.createScaledBitmap(current, Math.max(width, (current.getWidth() + 1) / 2), Math.max(height, (current.getHeight() + 1) / 2), true);

            // createScaledBitmap may hand back the same object when the size does not change, so
            // the check keeps the bitmap that is about to be used from being recycled.
            if (current != bitmap && current != half) {
                current.recycle();
            }
            current = half;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(current, width, height, true);

        if (current != bitmap && current != scaled) {
            current.recycle();
        }
        return scaled;
    }

    /**
     * Turns the field into a tap target: it can never take focus or show a cursor, so a tap goes
     * to CompactInputClickListener instead of opening the keyboard.
     */
    public static void setupReadOnlyField(EditText editText, FrameLayout frameLayout, FrameLayout frameLayout2) {
        CharSequence hint = editText.getHint();

        // A missing hint is passed on as an empty string, so the listener never receives null.
        String str = hint != null ? hint.toString() : null;
        if (str == null) {
            str = "";
        }
        final String finalHint = str;
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        AppUtils.setClickListenerNoSound(editText, new CompactInputClickListener(frameLayout, frameLayout2, editText, finalHint, false));
        AppUtils.attachTapDetector(editText);
    }

    /**
     * Deletes whole MarkerSpans next to a collapsed caret. It first builds a range of beforeLength
     * and afterLength units around the caret. If any MarkerSpan overlaps that range, the range is
     * widened to cover each such span completely, and the text is removed in one batch edit. The
     * method returns false and leaves the text unchanged when there is a selection, no caret,
     * negative lengths, a broken surrogate pair or no span.
     */
    public static boolean deleteSpanAround(EmojiInputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        int start;
        int end;
        if (editable == null || beforeLength < 0 || afterLength < 0) {
            return false;
        }
        int selectionStart = Selection.getSelectionStart(editable);
        int selectionEnd = Selection.getSelectionEnd(editable);
        if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
            return false;
        }
        // With inCodePoints, a surrogate pair counts as one unit, so a range never splits an emoji
        // or another supplementary character.
        if (inCodePoints) {
            // Walk back by code points; an unpaired surrogate makes the range invalid
            int remaining = Math.max(beforeLength, 0);
            int length = editable.length();
            start = -1;
            if (selectionStart >= 0 && length >= selectionStart && remaining >= 0) {
                // Walking backwards, a low surrogate must be followed by a high surrogate. For "a"
                // plus one emoji with the caret at 3 and beforeLength 1, index 2 is low (pending)
                // and index 1 is high, which ends the walk with start 1.
                boolean pendingLow = false;
                while (true) {
                    if (remaining == 0) {
                        start = selectionStart;
                        break;
                    }
                    // selectionStart is reused as the moving cursor from here on; the caret
                    // position is not needed again.
                    selectionStart--;
                    if (selectionStart < 0) {
                        // Reaching the start of the text in the middle of a pair leaves start at
                        // -1. Otherwise the range is clamped at 0, even when fewer code points
                        // exist than were asked for.
                        if (!pendingLow) {
                            start = 0;
                        }
                        break;
                    }
                    char ch = editable.charAt(selectionStart);
                    if (pendingLow) {
                        if (!Character.isHighSurrogate(ch)) {
                            break;
                        }
                        remaining--;
                        pendingLow = false;
                    } else if (!Character.isSurrogate(ch)) {
                        remaining--;
                    } else if (Character.isHighSurrogate(ch)) {
                        break;
                    } else {
                        pendingLow = true;
                    }
                }
            }
            // Walk forward by code points with the same rules
            int remainingAfter = Math.max(afterLength, 0);
            int length2 = editable.length();
            end = -1;
            if (selectionEnd >= 0 && length2 >= selectionEnd && remainingAfter >= 0) {
                // This mirrors the backward walk: a high surrogate moves the cursor forward and
                // must be followed by a low surrogate, and a lone low surrogate ends the walk with
                // end still -1.
                boolean pendingHigh = false;
                while (true) {
                    if (remainingAfter == 0) {
                        end = selectionEnd;
                        break;
                    }
                    // Running off the end of the text clamps end to the text length, unless a high
                    // surrogate is still waiting for its low half.
                    if (selectionEnd >= length2) {
                        if (!pendingHigh) {
                            end = length2;
                        }
                        break;
                    }
                    char ch = editable.charAt(selectionEnd);
                    if (pendingHigh) {
                        if (!Character.isLowSurrogate(ch)) {
                            break;
                        }
                        remainingAfter--;
                        selectionEnd++;
                        pendingHigh = false;
                    } else if (!Character.isSurrogate(ch)) {
                        remainingAfter--;
                        selectionEnd++;
                    } else if (Character.isLowSurrogate(ch)) {
                        break;
                    } else {
                        selectionEnd++;
                        pendingHigh = true;
                    }
                }
            }
            // A -1 from either walk means a broken surrogate pair on that side, so the whole
            // deletion is refused.
            if (start == -1 || end == -1) {
                return false;
            }
        } else {
            // UTF-16 units are counted directly and clamped to the text, so a caret at 5 with
            // beforeLength 10 gives start 0.
            start = Math.max(selectionStart - beforeLength, 0);
            end = Math.min(selectionEnd + afterLength, editable.length());
        }
        // The spans are looked up over the caret range only; spans outside it leave the text
        // untouched, because the method returns before deleting anything.
        MarkerSpan[] spans = editable.getSpans(start, end, MarkerSpan.class);
        if (spans == null || spans.length <= 0) {
            return false;
        }
        // The range grows to the union of all overlapping spans. With the caret at 8 and
        // beforeLength 1 the range is 7..8; a span covering 4..9 widens it to 4..9, so the whole
        // span goes.
        for (MarkerSpan markerSpan : spans) {
            int spanStart = editable.getSpanStart(markerSpan);
            int spanEnd = editable.getSpanEnd(markerSpan);
            start = Math.min(spanStart, start);
            end = Math.max(spanEnd, end);
        }
        int deleteStart = Math.max(start, 0);
        int deleteEnd = Math.min(end, editable.length());
        // The delete is wrapped in a batch edit, so the input connection reports one change rather
        // than a sequence of intermediate states.
        inputConnection.beginBatchEdit();
        editable.delete(deleteStart, deleteEnd);
        inputConnection.endBatchEdit();
        return true;
    }

    /**
     * Layers a full-size CrystalTouchView over the window's decor and routes the window callback
     * through RippleWindowCallback. Because the check is on the callback's type, a second call on
     * the same window does nothing. A decor that is not a ViewGroup, or a missing callback, also
     * leaves the window unchanged, and in that case the overlay view is never added.
     */
    public static void installTouchInterceptor(Window window) {
        ViewGroup viewGroup;
        if (!(window.getCallback() instanceof RippleWindowCallback)) {
            View decorView = window.getDecorView();
            if (decorView instanceof ViewGroup) {
                viewGroup = (ViewGroup) decorView;
            } else {
                viewGroup = null;
            }
            if (viewGroup != null) {
                Window.Callback callback = window.getCallback();
                if (callback == null) {
                    return;
                }
                CrystalTouchView crystalTouchView = new CrystalTouchView(viewGroup);
                // The high translation Z draws the overlay above the decor's other children.
                crystalTouchView.setTranslationZ(10000.0f);
                // -1 by -1 is MATCH_PARENT in both directions. The layout-change listener then
                // keeps the overlay in step with later resizes of the decor.
                viewGroup.addView(crystalTouchView, new ViewGroup.LayoutParams(-1, -1));
                viewGroup.addOnLayoutChangeListener(new LayoutChangeListener2(0, crystalTouchView, viewGroup));
                // Laying the overlay out by hand gives it its full bounds now, before the next
                // layout pass, so it covers the window at once.
                crystalTouchView.layout(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
                window.setCallback(new RippleWindowCallback(callback, crystalTouchView));
            }
        }
    }

    /**
     * Scales content of the given aspect to fit at most 88% of the width and 80% of the height
     * that the display cutout leaves free, and centres it in that space. For 1080x2340 with a 100
     * px top inset and 720x1116 content, scale is min(1.32, 1.606) = 1.32. The result is left
     * 64.8, top 383.44 + 100 = 483.44, width 950.4, height 1473.12. Below API 28, or without
     * insets, every inset is 0.
     */
    public static RectF safeAreaRect(FrameLayout frameLayout, float contentWidth, float contentHeight, int width, int height) {
        DisplayCutout displayCutout = null;
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets rootWindowInsets = frameLayout.getRootWindowInsets();
            if (rootWindowInsets != null) {
                displayCutout = rootWindowInsets.getDisplayCutout();
            }
        }
        float safeInsetLeft = displayCutout != null ? displayCutout.getSafeInsetLeft() : 0;
        float safeInsetRight = displayCutout != null ? displayCutout.getSafeInsetRight() : 0;
        float safeInsetTop = displayCutout != null ? displayCutout.getSafeInsetTop() : 0;
        float safeInsetBottom = displayCutout != null ? displayCutout.getSafeInsetBottom() : 0;
        // A negative free size is clamped to 0, so a cutout wider than the view gives scale 0 and
        // an empty rectangle rather than a flipped one.
        float availableWidth = CommonUtils2.maxFloat((width - safeInsetLeft) - safeInsetRight, 0.0f);
        float availableHeight = CommonUtils2.maxFloat((height - safeInsetTop) - safeInsetBottom, 0.0f);
        float scale = CommonUtils2.maxFloat(Math.min((availableWidth * 0.88f) / contentWidth, (availableHeight * 0.8f) / contentHeight), 0.0f);
        float scaledWidth = contentWidth * scale;
        float left = ((availableWidth - scaledWidth) / 2.0f) + safeInsetLeft;
        float scaledHeight = contentHeight * scale;
        float top = ((availableHeight - scaledHeight) / 2.0f) + safeInsetTop;
        return new RectF(left, top, scaledWidth + left, scaledHeight + top);
    }

    /**
     * The unsigned shift takes the top byte of an ARGB int as 0..255 and maps it to 0..1.
     */
    public static final float alphaAt(int[] pixels, int index) {
        return (pixels[index] >>> 24) / 255.0f;
    }

    /**
     * Decodes Base64 into little-endian records made of a one-byte opcode followed by float
     * operands, and builds a Path from them. The path is drawn white into a 192x192 mask, which
     * yields two bitmaps: a shaded face and a blurred glow along the outline. An unknown opcode
     * reads no operands and is skipped. A record cut short makes ByteBuffer throw
     * BufferUnderflowException. Path coordinates are used as pixel positions in the mask without
     * any scaling.
     */
    public static final Sprite decodeGlyphBitmaps(String encoded) {
        ArrayList sharedItems = CrystalTouchView.sharedItems;
        ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(encoded, 0)).order(ByteOrder.LITTLE_ENDIAN);
        Path path = new Path();

        // Opcodes: 0 move, 1 line, 2 quad, 3 cubic, 4 close
        while (buffer.hasRemaining()) {
            byte op = buffer.get();
            if (op == 0) {
                path.moveTo(buffer.getFloat(), buffer.getFloat());
            } else if (op != 1) {
                if (op == 2) {
                    path.quadTo(buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
                } else if (op == 3) {
                    path.cubicTo(buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat(), buffer.getFloat());
                } else if (op == 4) {
                    path.close();
                }
            } else {
                path.lineTo(buffer.getFloat(), buffer.getFloat());
            }
        }
        Bitmap mask = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mask);
        // Flag 1 is ANTI_ALIAS_FLAG, so the mask has soft alpha at the outline, which the edge and
        // slope terms below depend on.
        Paint paint = new Paint(1);
        paint.setColor(-1);
        canvas.drawPath(path, paint);
        // 36864 is 192 times 192, so each array holds one entry per mask pixel in row-major order.
        int[] maskPixels = new int[36864];
        mask.getPixels(maskPixels, 0, 192, 0, 0, 192, 192);
        mask.recycle();
        int[] facePixels = new int[36864];
        float[] edges = new float[36864];
        // A 4-pixel border is skipped so that the neighbour reads, 3 columns away and up to 3 rows
        // away (576 = 3 x 192, 384 = 2 x 192), stay inside the array. Border pixels stay fully
        // transparent.
        for (int y = 4; y < 188; y++) {
            for (int x = 4; x < 188; x++) {
                int index = (y * 192) + x;
                float alpha = alphaAt(maskPixels, index);
                // Pixels below 2% coverage keep a 0 face colour and a 0 edge value.
                if (alpha >= 0.02f) {
                    // The edge is how much brighter this pixel is than the dimmest of its four
                    // neighbours 3 pixels away. Deep inside the shape it is 1 - 1 = 0; on the
                    // outline next to empty space it is close to 1.
                    float edge = edges[index] = CommonUtils2.clampFloat(alpha - GameUtils.minOf(alphaAt(maskPixels, index - 3), alphaAt(maskPixels, index + 3), alphaAt(maskPixels, index - 576), alphaAt(maskPixels, index + 576)), 0.0f, 1.0f);
                    // The slopes are left-minus-right and up-minus-down coverage, 2 pixels away on
                    // each side, and they tilt a base light of 0.42.
                    float slopeX = alphaAt(maskPixels, index - 2) - alphaAt(maskPixels, index + 2);
                    float slopeY = alphaAt(maskPixels, index - 384) - alphaAt(maskPixels, index + 384);
                    float light = CommonUtils2.clampFloat(0.42f + (slopeX * 0.38f) + (slopeY * 0.34f), 0.0f, 1.0f);
                    // The 14th power of a clamped sine keeps only narrow peaks, so the sparkle
                    // forms thin diagonal streaks and is 0 almost everywhere else.
                    float sparkle = (float) Math.pow(Math.max(0.0d, Math.sin(((y + (x * 0.56d)) * 0.085d))), 14.0d);
                    float shade = Easing.blend(light, 0.55f, 0.45f, edge);
                    float tone = CommonUtils2.clampFloat((0.18f * sparkle) + shade, 0.0f, 1.0f);
                    float wave = (float) Math.sin((x - y) * 0.035d);
                    // The opacity is clamped to 0.12..1 and then scaled by coverage, so
                    // antialiased outline pixels fade out. With shade 0.5, sparkle 0 and full
                    // coverage: 0.16 + 0.415 = 0.575, and 0.575 x 255 gives 146.
                    int faceAlpha = (int) (CommonUtils2.clampFloat(0.16f + (0.83f * shade) + (0.23f * sparkle), 0.12f, 1.0f) * (255 * alpha));
                    // Blue is always 255. Red and green both rise with tone, and the diagonal wave
                    // pushes red up and green down, or the other way round.
                    int red = CommonUtils2.clampInt((int) (182.0f + (49.0f * tone) + (wave * 13.0f)), 0, 255);
                    facePixels[index] = Color.argb(faceAlpha, red, CommonUtils2.clampInt((int) (((216.0f + (13.0f * tone)) - (wave * 9.0f)) * 1.0f), 0, 255), 255);
                }
            }
        }
        // Alternating horizontal and vertical box blur of the edge map
        float[] glow = edges;
        // Even passes sum horizontally and odd passes vertically, over the IntSpan offsets from -5
        // to 5, and divide by 11. Two blurs run in each direction. The 5-pixel margin keeps every
        // tap inside the array. Each pass writes a fresh array, so the edge map itself is never
        // changed, and each pass sets the pixels outside 5..186 to 0.
        for (int pass = 0; pass < 4; pass++) {
            float[] blurred = new float[36864];
            for (int y = 5; y < 187; y++) {
                for (int x = 5; x < 187; x++) {
                    int index = (y * 192) + x;
                    double sum = 0.0d;
                    if (pass % 2 == 0) {
                        IntSpanIterator it = (IntSpanIterator) new IntSpan(-5, 5, 1).iterator();
                        while (it.hasNext) {
                            sum += (double) glow[it.nextInt() + index];
                        }
                    } else {
                        IntSpanIterator it2 = (IntSpanIterator) new IntSpan(-5, 5, 1).iterator();
                        while (it2.hasNext) {
                            sum += (double) glow[(it2.nextInt() * 192) + index];
                        }
                    }
                    blurred[index] = ((float) sum) / 11.0f;
                }
            }
            glow = blurred;
        }
        int[] glowPixels = new int[36864];
        for (int i = 0; i < 36864; i++) {
            // Glow strength 1 maps to alpha 200, and larger sums clamp at 255. The colour is the
            // same for every pixel.
            glowPixels[i] = Color.argb(CommonUtils2.clampInt((int) (glow[i] * 200), 0, 255), 183, 202, 255);
        }
        Bitmap faceBitmap = Bitmap.createBitmap(facePixels, 192, 192, Bitmap.Config.ARGB_8888);

        Bitmap glowBitmap = Bitmap.createBitmap(glowPixels, 192, 192, Bitmap.Config.ARGB_8888);

        return new Sprite(path, faceBitmap, glowBitmap);
    }

    /**
     * Uses the layout's current size. Before the layout has been measured, that size is 0 by 0, so
     * the scale is 0 and the rectangle is empty.
     */
    public static RectF cardRectFor(FrameLayout frameLayout, float contentWidth, float contentHeight) {
        return safeAreaRect(frameLayout, contentWidth, contentHeight, frameLayout.getWidth(), frameLayout.getHeight());
    }

    /**
     * Loads one card drawable by name. Style 1 uses the classic art, and the card back is
     * re-framed onto a rounded 720x1116 card. The package name comes from the package that owns
     * R.drawable.gf_spade_a. A name that does not resolve throws IllegalStateException, and so
     * does a decode that fails.
     */
    public static Bitmap loadCardBitmap(Resources resources, int style, String spec) {
        String name;
        if (style == 1) {
            // Classic style swaps the first "gf_" prefix for "gf_classic_"
            int index = StringUtils.indexOf$default(spec, "gf_", 0, false, 2);
            // Only the first "gf_" is replaced, so "gf_spade_a" becomes "gf_classic_spade_a". A
            // name without the prefix is used as it is.
            name = index >= 0 ? StringUtils.replaceRange(index, 3 + index, spec, "gf_classic_").toString() : spec;
        } else {
            name = spec;
        }
        int identifier = resources.getIdentifier(name, "drawable", resources.getResourcePackageName(R.drawable.gf_spade_a));
        if (identifier == 0) {
            throw new IllegalStateException(("Missing card asset " + name).toString());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the decoded size at the file's pixel size rather than scaling it to
        // the screen density.
        options.inScaled = false;
        Bitmap resource = BitmapFactory.decodeResource(resources, identifier, options);
        if (resource == null) {
            throw new IllegalStateException("Required value was null.");
        }
        // Only the back is composited. It gets a plain background whose colour depends on style,
        // and an inner crop of the source, sized in proportion to the source, is fitted and
        // centred on the 720x1116 canvas.
        if (GameUtils.valuesEqual(spec, "gf_back")) {
            int backgroundColor = Color.rgb(style == 1 ? 210 : 222, style == 1 ? 220 : 238, style == 1 ? 212 : 248);
            Bitmap framed = Bitmap.createBitmap(720, 1116, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(framed);
            RectF rectF = new RectF(0.0f, 0.0f, 720.0f, 1116.0f);
            canvas.drawColor(backgroundColor);
            Rect rect = new Rect(resource.getWidth() * 48 / 1007, resource.getHeight() * 61 / 1562, resource.getWidth() * 960 / 1007, resource.getHeight() * 1462 / 1562);
            float scale = Math.min(rectF.width() / rect.width(), rectF.height() / rect.height());
            float scaledWidth = rect.width() * scale;
            float scaledHeight = rect.height() * scale;
            canvas.drawBitmap(resource, rect, new RectF((720.0f - scaledWidth) / 2.0f, (1116.0f - scaledHeight) / 2.0f, (scaledWidth + 720.0f) / 2.0f, (scaledHeight + 1116.0f) / 2.0f), new Paint(3));
            // The decoded source is recycled once it has been drawn; the method returns a new
            // bitmap in its place.
            resource.recycle();
            resource = Bitmap.createBitmap(framed.getWidth(), framed.getHeight(), Bitmap.Config.ARGB_8888);

            Paint paint = new Paint(3);
            paint.setShader(new BitmapShader(framed, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // The corner radius is 8.5% of the width, which is 61.2 px for 720. The clamp shader
            // paints the framed card only inside the rounded shape, so the corners stay
            // transparent.
            float radius = framed.getWidth() * 0.085f;
            new Canvas(resource).drawRoundRect(new RectF(0.0f, 0.0f, framed.getWidth(), framed.getHeight()), radius, radius, paint);
            framed.recycle();
        }
        return resource;
    }

    /**
     * Chooses which preference key holds the face style: the plain key when num is null, the other
     * key for any non-null value (the number itself is not read). A change of key bumps the
     * last-used counter and reloads the style from that key, clamped to 0..1, with 0 when the key
     * is missing. Setting the same key again changes nothing.
     */
    public static final void applyFaceStyle(Context context, Integer num) {
        CardRenderer3 loader = CardRenderer.getLoader();
        synchronized (loader) {
            loader.ensureLoaded(context);
            String str = num == null ? "poker_face_style" : "poker_face_style_bomb_plain_v2";
            if (!CardRenderer.getStyleName().equals(str)) {
                CardRenderer.setLastUsed(CardRenderer.getLastUsed() + 1L);
                CardRenderer.setStyleName(str);
                CardRenderer.setDefaultStyle(CommonUtils2.clampInt(context.getSharedPreferences("poker_appearance", 0).getInt(str, 0), 0, 1));
            }
        }
    }

    /**
     * The pack is checked twice: first without the lock, for speed, then again under the loader
     * lock, so that two threads racing on a style change build only one CardBitmapCache. When the
     * style has changed, the old pack is replaced, not cleared.
     */
    public static final CardBitmapCache getCardCache(Resources resources) {
        CardRenderer3 loader = CardRenderer.getLoader();
        Pack pack = CardRenderer.getSheetState();
        if (pack != null && pack.style == CardRenderer.getDefaultStyle()) {
            return pack.cards;
        }
        synchronized (loader) {
            Pack pack2 = CardRenderer.getSheetState();

            Pack pack3 = pack2 != null && pack2.style == CardRenderer.getDefaultStyle() ? pack2 : null;
            if (pack3 != null) {
                return pack3.cards;
            }
            CardBitmapCache cardBitmapCache = new CardBitmapCache(resources, CardRenderer.getDefaultStyle());
            CardRenderer.setSheetState(new Pack(CardRenderer.getDefaultStyle(), cardBitmapCache));
            return cardBitmapCache;
        }
    }

    /**
     * A null cardID or order is written as JSONObject.NULL, so both keys are always present. The
     * owner argument is not read.
     */
    public static final JSONObject cardToJson3(CardRenderer3 owner, ReplayCard card) throws JSONException {
        JSONObject jObjPut = new JSONObject().put("label", card.label).put("red", card.red).put("value", card.value);
        Object cardId = card.cardID;
        if (cardId == null) {
            cardId = JSONObject.NULL;
        }
        JSONObject jObjPut2 = jObjPut.put("cardID", cardId);
        Object order = card.order;
        if (order == null) {
            order = JSONObject.NULL;
        }
        return jObjPut2.put("order", order);
    }

    /**
     * isNull is true both for a missing key and for an explicit null, so either one reads back as
     * a null cardID or order. A missing label, red or value throws JSONException.
     */
    public static final ReplayCard cardFromJson3(CardRenderer3 owner, JSONObject jSONObject) throws JSONException {
        String label = jSONObject.getString("label");

        boolean red = jSONObject.getBoolean("red");
        int value = jSONObject.getInt("value");
        boolean noCardId = jSONObject.isNull("cardID");

        String cardId = noCardId ? null : jSONObject.getString("cardID");
        return new ReplayCard(label, red, value, cardId, jSONObject.isNull("order") ? null : Integer.valueOf(jSONObject.getInt("order")));
    }

    /** The name the replay store and the records repository read an archive by. */
    public static ReplayArchive parseRoom(JSONObject json) {
        return replayFromJson(json);
    }

    /** The name the replay store writes an archive by; parseRoom reads it back. */
    public static JSONObject roomToJson(ReplayArchive archive) {
        try {
            return replayToJson(archive);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Nullable clubID is written as JSONObject.NULL. Rounds are turned into JSON one at a time, in
     * list order, through JsonMappers(23).
     */
    public static JSONObject replayToJson(ReplayArchive record) throws JSONException {
        JSONObject json = new JSONObject().put("version", record.version).put("id", record.id).put("ownerID", record.ownerId).put("game", record.game)
                .put("roomCode", record.roomCode);
        Object clubId = record.clubId;
        if (clubId == null) {
            clubId = JSONObject.NULL;
        }
        JSONObject json2 = json.put("clubID", clubId);
        JsonMappers mapper = new JsonMappers(23);
        return json2.put("rounds", toJsonArray(record.rounds, mapper));
    }

    /**
     * Reads glyph outlines from a JSON asset into a map keyed by integer code, in the order the
     * keys are iterated. Keys that do not parse as an integer are skipped. Each outline is scaled
     * by 1024 on both axes, so a coordinate of 0.5 becomes 512. Any IO or JSON error is rethrown
     * unchecked.
     */
    public static LinkedHashMap loadGlyphPaths(Context context) {
        try {
            InputStream stream = context.getAssets().open("wordcards/glyphs.json");
            Charset charset = TextCharsets.DEFAULT;
            InputStreamReader reader = new InputStreamReader(stream, charset);
            JSONObject root;
            // Closing the buffered reader also closes the reader and the asset stream under it.
            try (BufferedReader bufferedReader = new BufferedReader(reader, 8192)) {
                root = new JSONObject(IoUtils.readText(bufferedReader));
            }
            JSONObject glyphs = root.getJSONObject("glyphs");
            LinkedHashMap map = new LinkedHashMap<>();
            Iterator<String> keys = glyphs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Integer code = StringParsing.parseIntOrNull(key);
                if (code != null) {
                    JSONArray commands = glyphs.getJSONArray(String.valueOf(code.intValue()));
                    Path path = new Path();
                    int length = commands.length();
                    // Each command: [opcode, coords...]; 0 move, 1 line, 2 quad, 3 cubic, 4 close
                    for (int i = 0; i < length; i++) {
                        JSONArray command = commands.getJSONArray(i);
                        int op = command.getInt(0);
                        if (op == 0) {
                            path.moveTo((float) command.getDouble(1), (float) command.getDouble(2));
                        } else if (op == 1) {
                            path.lineTo((float) command.getDouble(1), (float) command.getDouble(2));
                        } else if (op == 2) {
                            path.quadTo((float) command.getDouble(1), (float) command.getDouble(2),
                                    (float) command.getDouble(3), (float) command.getDouble(4));
                        } else if (op == 3) {
                            path.cubicTo((float) command.getDouble(1), (float) command.getDouble(2),
                                    (float) command.getDouble(3), (float) command.getDouble(4),
                                    (float) command.getDouble(5), (float) command.getDouble(6));
                        } else if (op == 4) {
                            path.close();
                        }
                    }
                    Matrix matrix = new Matrix();
                    matrix.setScale(1024.0f, 1024.0f);
                    path.transform(matrix);
                    map.put(code, path);
                }
            }
            return map;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Keeps the array's order. Every element has to be a JSON object, because getJSONObject throws
     * JSONException on anything else.
     */
    public static ArrayList mapArray(JSONArray array, Func mapper) throws JSONException {
        int length = array.length();
        ArrayList list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            list.add(mapper.invoke(jsonObject));
        }
        return list;
    }

    /**
     * Period 1 is yesterday only. Period 2 is seven days ending today (today minus 6 through
     * today). Period 3 runs from the first of the current month to today. Any other value, 0
     * included, gives today only.
     */
    public static DateRange dateRangeFor(int period) {
        LocalDate today = LocalDate.now();
        DateRange range;
        if (period == 1) {
            LocalDate yesterday = today.minusDays(1L);
            range = new DateRange(yesterday, yesterday);
        } else if (period == 2) {
            range = new DateRange(today.minusDays(6L), today);
        } else if (period == 3) {
            range = new DateRange(today.withDayOfMonth(1), today);
        } else {
            range = new DateRange(today, today);
        }
        return range;
    }

    /**
     * Takes the first candidate whose equals matches the package's certificate bytes, or null.
     * Null signatures give null, and so does any signature count other than one.
     */
    public static final CertData findMatchingSignature(PackageInfo info, CertData... candidates) {
        Signature[] signatures = info.signatures;
        if (signatures != null) {
            if (signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            CertBytes cert = new CertBytes(info.signatures[0].toByteArray());
            for (int i = 0; i < candidates.length; i++) {
                if (candidates[i].equals(cert)) {
                    return candidates[i];
                }
            }
        }
        return null;
    }

    /**
     * Null info is false. The store and services packages qualify for every known certificate only
     * when they are installed as system apps; otherwise they must match
     * KnownCertificates.ENTRIES[0]. Any other package may match any entry.
     */
    public static final boolean isGoogleSigned(PackageInfo info) {
        if (info == null) {
            return false;
        }
        boolean allowAll;
        if ("com.android.vending".equals(info.packageName) || "com.google.android.gms".equals(info.packageName)) {
            // Only system or updated-system installs may match any known certificate
            ApplicationInfo applicationInfo = info.applicationInfo;
            allowAll = applicationInfo != null && (applicationInfo.flags & 0x81) != 0;
        } else {
            allowAll = true;
        }
        return info.signatures != null
                && (allowAll ? findMatchingSignature(info, KnownCertificates.ENTRIES) : findMatchingSignature(info, KnownCertificates.ENTRIES[0])) != null;
    }

    /**
     * Keeps the list's order; each element becomes whatever the mapper returns.
     */
    public static JSONArray toJsonArray(List list, Func mapper) {
        JSONArray array = new JSONArray();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            array.put(mapper.invoke(iterator.next()));
        }
        return array;
    }

    /**
     * Reads an archive and then replaces avatar references. Within each round, a player with an
     * avatarRef takes the avatar of the player with the same id in that earlier step. Steps are
     * resolved in order and looked up in resolvedSteps, so a reference to a step that was itself
     * resolved finds its copied avatar. JSON errors and invalid references are rethrown unchecked.
     */
    public static ReplayArchive replayFromJson(JSONObject object) {
        try {
            String id = object.getString("id");
            String ownerId = object.getString("ownerID");
            String game = object.getString("game");
            String roomCode = object.getString("roomCode");
            JSONArray roundsJson = object.getJSONArray("rounds");
            ArrayList rounds = mapArray(roundsJson, new JsonMappers(21));
            int version = object.getInt("version");
            String clubId = object.isNull("clubID") ? null : object.getString("clubID");
            ReplayArchive record = new ReplayArchive(id, ownerId, game, roomCode, rounds, version, clubId);
            ArrayList resolvedRounds = new ArrayList<>(CollectionUtils.sizeOrDefault(rounds));
            for (ReplayRound round : (ArrayList<ReplayRound>) rounds) {
                ArrayList resolvedSteps = new ArrayList<>();
                Iterator iterator = round.getSteps().iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int nextIndex = index + 1;
                    // index can only be negative after int overflow on a huge step list, which
                    // throws instead of wrapping.
                    if (index < 0) {
                        CollectionUtils.throwIndexOverflow();
                        throw null;
                    }
                    ReplayStep step = (ReplayStep) item;
                    Iterable players = step.getPlayers();
                    ArrayList resolvedPlayers = new ArrayList<>(CollectionUtils.sizeOrDefault(players));
                    for (ReplayPlayer player : (Iterable<ReplayPlayer>) players) {
                        // An avatar reference points to the same player in an earlier step
                        Integer avatarRef = player.getAvatarRef();
                        if (avatarRef != null) {
                            // A reference must point to a step before the current one, and the
                            // player must not carry an avatar of its own. For step index 2, refs 0
                            // and 1 are valid; 2 or more, or a negative value, throws.
                            if (avatarRef.intValue() < 0 || avatarRef.intValue() >= index || player.getAvatar() != null) {
                                throw new IllegalStateException("\u56de\u653e\u5934\u50cf\u5f15\u7528\u65e0\u6548");
                            }
                            Iterator sourcePlayers = ((ReplayStep) resolvedSteps.get(avatarRef)).getPlayers().iterator();
                            ReplayPlayer source = null;
                            while (sourcePlayers.hasNext()) {
                                ReplayPlayer candidate = (ReplayPlayer) sourcePlayers.next();
                                if (GameUtils.valuesEqual(candidate.getId(), player.getId())) {
                                    source = candidate;
                                    break;
                                }
                            }
                            String avatar = source != null ? source.getAvatar() : null;
                            // A referenced step with no player of the same id, or one whose avatar
                            // is null, also throws IllegalStateException.
                            if (avatar == null) {
                                throw new IllegalStateException("\u56de\u653e\u5934\u50cf\u6765\u6e90\u65e0\u6548");
                            }
                            player = ReplayPlayer.copy$default(player, null, null, null, null, null, 0, null, avatar, null, null, null, null, null, null,
                                    12159);
                        }
                        resolvedPlayers.add(player);
                    }
                    resolvedSteps.add(ReplayStep.copy$default(step, null, resolvedPlayers, null, 0.0, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, 2147483643));
                    index = nextIndex;
                }
                // The index restarts at 0 for every round, so references never cross round
                // boundaries.
                resolvedRounds.add(ReplayRound.copy$default(round, 0, resolvedSteps, 7));
            }
            return ReplayArchive.copy(record, null, resolvedRounds, null, 111);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Built once from the application context, so the store never holds on to the Activity or
     * other Context that was passed in.
     */
    public synchronized SharedStore getStore(Context c) {
        SharedStore store = SharedStore.instance;
        if (store == null) {
            Context applicationContext = c.getApplicationContext();
            store = new SharedStore(applicationContext);
            SharedStore.instance = store;
        }
        return store;
    }

    /**
     * On the first run, the stored face style is reset to 0 and a marker flag is saved, so a style
     * the player picks later is not overwritten on the next run. The loaded flag then skips all
     * preference reads until it is cleared.
     */
    public synchronized void ensureLoaded(Context context) {
        if (!CardRenderer.isLoaded()) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("poker_appearance", 0);
            if (!sharedPreferences.getBoolean("poker_default_microemboss_v1", false)) {
                sharedPreferences.edit().putInt("poker_face_style", 0).putBoolean("poker_default_microemboss_v1", true)
                        .apply();
            }
            // A stored value outside 0..1 is clamped; a missing one gives 0.
            CardRenderer.setDefaultStyle(CommonUtils2.clampInt(sharedPreferences.getInt("poker_face_style", 0), 0, 1));
            CardRenderer.setLoaded(true);
        }
    }

    public boolean isFiltered(CharSequence sequence) {
        return false;
    }

    /**
     * acquireEngine clears any pending engine and cancels the release task, so it has to run
     * before both lines here. Each call keeps the engine strongly for 5000 ms and restarts that
     * timer.
     */
    public synchronized void prewarmEngine(Context context) {
        // Keep the engine for a short while before it is released
        EngineHolder.pendingEngine = acquireEngine(context);
        EngineHolder.handler.postDelayed(EngineHolder.releaseTask, 5000L);
    }

    /**
     * Looks in the sheet pack for the requested style first, then in the LRU under a "style:name"
     * key such as "1:gf_back". On a miss it loads from resources and caches the result. If loading
     * throws, nothing is cached.
     */
    public synchronized Bitmap getCardBitmap(int style, Context context, String name) {
        Pack pack = CardRenderer.getSheetState();
        if (pack != null) {
            if (pack.style != style) {
                pack = null;
            }
            if (pack != null) {
                Bitmap bitmap = (Bitmap) pack.cards.get(name);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        String key = style + ":" + name;
        LruCache cache = CardRenderer.getBitmapCache();
        Bitmap cached = (Bitmap) cache.get(key);
        if (cached != null) {
            return cached;
        }
        Resources resources = context.getResources();
        Bitmap loaded = loadCardBitmap(resources, style, name);
        cache.put(key, loaded);
        return loaded;
    }

    /**
     * The asset is decoded once per process and kept in FaceMaterial.cached; later calls return
     * that same bitmap. A decode failure throws and leaves the cache empty, so the next call tries
     * again.
     */
    public synchronized Bitmap getFaceMaterial(Context context) {
        try {
            Bitmap bitmap = FaceMaterial.cached;
            if (bitmap == null) {
                try (InputStream stream = context.getAssets().open("wordcards/face-material.png")) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
                if (bitmap == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                CardRenderer3 loader = FaceMaterial.loader;
                FaceMaterial.cached = bitmap;
            }
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the stored style at most once, through ensureLoaded, and returns the current default
     * style from CardRenderer.
     */
    public int getFaceStyle(Context context) {
        ensureLoaded(context);
        return CardRenderer.getDefaultStyle();
    }

    /**
     * The pack itself is kept with its style and only its bitmaps are cleared, so getCardCache
     * keeps handing out the same CardBitmapCache instance.
     */
    public synchronized void clearCaches() {
        Pack pack = CardRenderer.getSheetState();
        if (pack != null) {
            CardBitmapCache cards = pack.cards;
            if (cards != null) {
                cards.clear();
            }
        }
        CardRenderer.getBitmapCache().evictAll();
    }

    @Override
    public void sendText(String text, UnitCallback callback) {
        callback.invoke(NoValue.INSTANCE);
    }

    @Override
    public void sendCommand(String command, UnitCallback callback) {
        callback.invoke(NoValue.INSTANCE);
    }

    @Override
    public void loadItem(long id, ItemCallback callback) {
        callback.invoke(null);
    }

    @Override
    public void setDraftText(String value) {
        // Ignored by this implementation
    }

    @Override
    public void sendMedia(MediaItem media, SendCallback callback) {
        // Media cannot be sent without a connection, so the callback always receives a failed
        // CallResult, never a success.
        CallFailure failure = CommonUtils2.createFailure(new Exception("\u5ba2\u670d\u672a\u8fde\u63a5"));
        callback.invoke(new CallResult(failure));
    }

    @Override
    public void loadRange(long from, long to, ItemCallback callback) {
        callback.invoke(null);
    }

    @Override
    public void refresh(UnitCallback callback) {
        callback.invoke(NoValue.INSTANCE);
    }

    /**
     * Reports false because nothing was marked.
     */
    @Override
    public void markRead(long id, BooleanCallback callback) {
        callback.invoke(Boolean.FALSE);
    }

    @Override
    public void readAttachment(Attachment attachment, Func callback) {
        // Attachments are never read; the callback always gets a failure.
        CallFailure failure = CommonUtils2.createFailure(new Exception("\u9644\u4ef6\u8bfb\u53d6\u5931\u8d25"));
        callback.invoke(new CallResult(failure));
    }

    @Override
    public void deleteItem(long id, BooleanCallback callback) {
        callback.invoke(Boolean.FALSE);
    }

    @Override
    public String getDraftText() {
        return "";
    }

    /**
     * Maps a profile install result code to its name and logs only failures. For codes 6, 7 and 8,
     * data must be a Throwable, since it is cast without a check. Codes 9, 12 and up, and all
     * non-failure results are not logged at all.
     */
    @Override
    public void onResultReceived(int code, Serializable data) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Only the failure codes carry a throwable
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
    }

    @Override
    public void setNickname(String value) {
        // Ignored by this implementation
    }

    @Override
    public void uploadFile(Uri uri, UploadCallback callback) {
        CallFailure failure = CommonUtils2.createFailure(new Exception("\u5ba2\u670d\u672a\u8fde\u63a5"));
        callback.invoke(new CallResult(failure));
    }

    /**
     * Prefers the engine held strongly by a prewarm, then a weakly held one that has not been
     * collected, and otherwise builds a new Engine on the application context. Clearing the
     * pending slot and cancelling the release task hands the engine to the caller, so the prewarm
     * timer cannot release an engine that is in use.
     */
    public synchronized Engine acquireEngine(Context context) {
        Engine engine = EngineHolder.pendingEngine;
        if (engine == null) {
            engine = (Engine) EngineHolder.weakEngine.get();
            if (engine == null) {
                Context applicationContext = context.getApplicationContext();
                engine = new Engine(applicationContext);
                EngineHolder.weakEngine = new WeakReference<>(engine);
            }
        }
        EngineHolder.pendingEngine = null;
        EngineHolder.handler.removeCallbacks(EngineHolder.releaseTask);
        return engine;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
