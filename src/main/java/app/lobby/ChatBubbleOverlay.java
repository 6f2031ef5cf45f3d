/*
 * Draws a chat overlay on a caller's canvas: a panel with two tabs listing phrases and emotes from
 * an asset catalog, plus a speech bubble or an animated sticker placed beside an anchor point.
 * speakPhrase reports an entry to the speechListener, starts it through startPhrase and then
 * closes the panel with beginClose. showMessage instead sets the shown entry from an incoming
 * message and fixes its elapsed time. draw reads the shared timing fields on every call, clears
 * activeKey and visible when their animations end, and calls the invalidator while something is
 * still moving. Sprite sheets load through a static cache and one background thread, and phrase
 * audio plays through a single MediaPlayer that stopAudio releases.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All overlay state lives in public mutable fields that draw, the show methods and the audio
 * methods read and write, so they are meant to be called in sequence rather than in parallel.
 */
public final class ChatBubbleOverlay {

   /**
    * Static, so sheets cached by one overlay are seen by every later instance in the process.
    */
   public static final BitmapLruCache bitmapCache = new BitmapLruCache(25 * 1048576, 2);
   /**
    * One thread, so queued sheet loads run one after another in submission order and never in
    * parallel.
    */
   public static final ExecutorService executor = Executors.newSingleThreadExecutor();
   public final Context context;
   public final PointF anchor;
   public final ValueProvider invalidator;
   public final JSONObject config;
   public final JSONArray phrases;
   public final JSONArray emotes;
   public final float panelWidth;
   public final float panelHeight;
   public final long durationMs;
   public final float enterMs;
   public final float exitMs;
   /**
    * Filled lazily per key by computeIfAbsent in drawCachedBitmap and drawSpriteFrame;
    * ConcurrentHashMap.computeIfAbsent is atomic, so racing calls for one key build a single
    * entry.
    */
   public final ConcurrentHashMap bitmapsByKey;
   public final SynchronizedLazy phraseCatalog;
   /**
    * Clip bounds of the canvas from the latest draw, in canvas pixels; anchor coordinates are made
    * relative to its left and top.
    */
   public RectF bounds;
   /**
    * Entry shown beside the anchor: a phrase id, or "cream:" followed by an emote id; null means
    * no bubble or sticker is drawn.
    */
   public String activeKey;
   public float overlayScale;
   public float panelX;
   public float panelY;
   public float scale;
   public long openStartMs;
   /**
    * Stays 0 while the panel is opening or open; a positive value is the uptime when closing began
    * and makes draw count openness down instead of up.
    */
   public long closeStartMs;
   public boolean exiting;
   public int tabIndex;
   public long showStartMs;
   public Bitmap currentBitmap;
   public String currentKey;
   /**
    * When non-null, draw uses this as the elapsed time instead of reading the clock, so the entry
    * is shown at one fixed moment and no follow-up invalidation is requested for it.
    */
   public Long forcedDurationMs;
   public final Paint paint;
   public final Handler mainHandler;
   public final TextPaint textPaint;
   public final SynchronizedLazy emoteCatalog;
   public final TaskDispatcher hideRunnable;
   public final Paint labelPaint;
   public boolean visible;
   public int selectedIndex;
   /**
    * Compared with drawButton's buttonId: 0 and 1 for the tabs, 2 for the corner button, 10 plus
    * the row for phrases and 20 plus the cell for emotes; -1 means none.
    */
   public int pressedButton;
   public MediaPlayer phrasePlayer;
   public Combiner speechListener;
   /**
    * Lets showMessage restart audio only when the message id changes.
    */
   public String lastMessageId;
   public float cachedEnterMs;
   public float cachedExitMs;
   public boolean pendingStop;

   /**
    * Reads and parses the catalog asset synchronously, so construction blocks on asset I/O. A
    * missing file or any missing key among "phrases", "emotes", "durationMs", "enterMs" and
    * "exitMs" throws, and the exception is rethrown unchanged through sneakyThrow.
    */
   public ChatBubbleOverlay(Context context, PointF anchor, ValueProvider invalidator) {
      try {
         GameUtils.checkParameterNotNull(context, "context");
         GameUtils.checkParameterNotNull(anchor, "sender");
         this.context = context;
         this.anchor = anchor;
         this.invalidator = invalidator;
         String configText;
         InputStream stream = context.getAssets().open("cream-chat/catalog.json");
         GameUtils.checkNotNullExpression(stream, "open(...)");
         InputStreamReader reader = new InputStreamReader(stream, TextCharsets.utf8);
         BufferedReader buffered = new BufferedReader(reader, 8192);
         try {
            // If reading fails, the reader is closed with the failure attached before rethrowing;
            // on success it is closed once below.
            configText = DragHelper.readAll(buffered);
         } catch (Throwable error) {
            GameUtils.closeWithSuppressed(buffered, error);
            throw error;
         }
         GameUtils.closeWithSuppressed(buffered, null);

         this.config = new JSONObject(configText);
         this.phrases = this.config.getJSONArray("phrases");
         this.emotes = this.config.getJSONArray("emotes");
         this.panelWidth = 320.0F;
         this.panelHeight = 372.0F;
         this.durationMs = this.config.getLong("durationMs");
         this.enterMs = (float)this.config.getDouble("enterMs");
         this.exitMs = (float)this.config.getDouble("exitMs");
         this.bitmapsByKey = new ConcurrentHashMap<>();
         MotionLoader phraseLoader = new MotionLoader(this, 0);
         // Both catalogs are lazy, and their loader runs on the first getValue. draw reads
         // phraseCatalog as an object keyed by emote id, each value holding "frames" and "loopMs".
         this.phraseCatalog = new SynchronizedLazy(phraseLoader);
         this.currentKey = "";
         this.paint = new Paint(3);
         this.mainHandler = new Handler(Looper.getMainLooper());
         // Posted by startPhrase with the entry's duration as the delay. showMessage, startPhrase
         // and reset remove it first, so those paths never leave two postings pending.
         this.hideRunnable = new TaskDispatcher(16, this);
         TextPaint textPaint = new TextPaint(1);
         textPaint.setTypeface(Typography.INSTANCE.getBodyTypeface(500, context));
         textPaint.setTextSize(13.0F);
         textPaint.setColor(PaletteColors.colorCream);
         this.textPaint = textPaint;
         MotionLoader emoteLoader = new MotionLoader(this, 1);
         this.emoteCatalog = new SynchronizedLazy(emoteLoader);
         Paint labelPaint = new Paint(1);
         labelPaint.setTypeface(Typography.INSTANCE.getBodyTypeface(600, context));
         labelPaint.setTextSize(12.0F);
         labelPaint.setColor(PaletteColors.colorCream);
         labelPaint.setTextAlign(Paint.Align.CENTER);
         this.labelPaint = labelPaint;
         new RectF();
         this.bounds = new RectF();
         this.scale = 1.0F;
         this.overlayScale = 1.0F;
         // -1 is the no-press value that reset and beginClose also restore for pressedButton.
         this.selectedIndex = -1;
         this.pressedButton = -1;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Draws the whole bitmap for key (the source rect is null) stretched into a box given as
    * left/top plus width/height; for example (10, 20, 50, 50) fills RectF(10, 20, 60, 70). The
    * bitmap is built by the CallbackSwitch transform on first use and then reused from
    * bitmapsByKey.
    */
   public static void drawCachedBitmap(ChatBubbleOverlay overlay, Canvas canvas, String key, float dLeft, float dTop, float dWidth, float dHeight) {
      Paint paint = overlay.paint;
      paint.setAlpha(255);
      paint.setFilterBitmap(true);
      Object cached = overlay.bitmapsByKey.computeIfAbsent(key, new CallbackSwitch(overlay, key, 9)::transform);
      GameUtils.checkNotNullExpression(cached, "computeIfAbsent(...)");
      canvas.drawBitmap((Bitmap)cached, (Rect)null, new RectF(dLeft, dTop, dWidth + dLeft, dHeight + dTop), paint);
      paint.setAlpha(255);
   }

   // Places a bubble beside the anchor, on the side facing the middle, kept inside the view.
   public static PointF computeBubbleOrigin(ChatBubbleOverlay overlay, float anchorX, float anchorY, float bubbleWidth, float bubbleHeight, float viewWidth, float viewHeight) {
      // With viewWidth 400 and a 150-wide bubble, anchorX 100 lies in the left half, so rawX =
      // 128. anchorX 380 gives 380 - 28 - 150 = 202, which is inside the limit 400 - 150 - 12 =
      // 238.
      float rawX;
      if (anchorX <= viewWidth / 2.0F) {
         rawX = anchorX + 28.0F;
      } else {
         rawX = anchorX - 28.0F - bubbleWidth;
      }

      float minX = 12.0F;
      // Math.max keeps the upper bound at 12 or more when the bubble is wider than the view minus
      // the margins, so the clamp pins it to the left margin rather than getting an inverted
      // range.
      float maxX = Math.max(12.0F, viewWidth - bubbleWidth - 12.0F);
      float x = CommonUtils2.clampFloat(rawX, minX, maxX);
      // Vertically the bubble is centred on the anchor: anchorY 20 with height 38 gives rawY 1,
      // which clamps up to 12.
      float rawY = anchorY - bubbleHeight / 2.0F;
      minX = 12.0F;
      maxX = Math.max(12.0F, viewHeight - bubbleHeight - 12.0F);
      return new PointF(x, CommonUtils2.clampFloat(rawY, minX, maxX));
   }

   /**
    * Starts the exit animation once. The closeStartMs == 0 guard stops repeated calls from
    * restarting the timer, and a hidden panel is ignored; draw later clears visible and resets
    * closeStartMs when the exit ends.
    */
   public final void beginClose() {
      if (this.visible && this.closeStartMs == 0L) {
         this.closeStartMs = SystemClock.uptimeMillis();
         this.exiting = false;
         this.pressedButton = -1;
         this.invalidator.getValue();
      }
   }

   /**
    * Runs content inside a translated save, so it draws in button-local coordinates from (0, 0).
    * When pressedButton equals buttonId, the content goes into a layer at alpha 199 of 255 and,
    * with animators enabled, is shrunk to 97% around the button centre, for example (60, 22) for a
    * 120 by 44 button.
    */
   public final void drawButton(Canvas canvas, int buttonId, float x, float y, float w, float h, ValueProvider content) {
      int saveCount = canvas.save();
      canvas.translate(x, y);
      if (this.pressedButton == buttonId) {
         float px;
         float py;
         if (ValueAnimator.areAnimatorsEnabled()) {
            px = w;
            py = 2;
            px /= py;
            py = h / py;
            canvas.scale(0.97F, 0.97F, px, py);
         }

         px = w;
         py = h;
         int pressedCount = canvas.saveLayerAlpha(0.0F, 0.0F, px, py, 199);
         content.getValue();
         canvas.restoreToCount(pressedCount);
      } else {
         content.getValue();
      }

      // Restoring to saveCount also undoes the press scale, which was applied outside the alpha
      // layer.
      canvas.restoreToCount(saveCount);
   }

   /**
    * Sets the shown entry from a message instead of a local pick. Any pending hideRunnable is
    * removed, and forcedDurationMs pins the elapsed time: displayDuration 1.5 makes draw show the
    * entry as it looks 1500 ms in.
    */
   public final void showMessage(ReplayChat message, double displayDuration, boolean playAudio) {
      try {
         this.mainHandler.removeCallbacks(this.hideRunnable);
         this.forcedDurationMs = (long)(CommonUtils2.nonNegative(displayDuration) * 1000);
         String key = null;
         if (message != null) {
            String text = message.text;
            if (text != null) {
               // Plain text maps to a phrase by exact text match, and the key becomes that
               // phrase's id. Text not in the catalog leaves key null, which hides any current
               // entry.
               if (!StringMatching.startsWith(text, "cream:", false)) {
                  JSONArray phrases = this.phrases;
                  IndexRange indices = CommonUtils2.rangeUntil(0, phrases.length());
                  ArrayList phraseList = new ArrayList<>(IterableUtils.sizeOf(indices));
                  Iterator indexIterator = indices.iterator();
                  while (((IndexIterator)indexIterator).hasMore) {
                     CommonUtils.appendJsonObject((IndexIterator)indexIterator, phrases, phraseList);
                  }

                  JSONObject match = null;
                  for (Object candidate : phraseList) {
                     if (GameUtils.valuesEqual(((JSONObject)candidate).getString("text"), text)) {
                        match = (JSONObject)candidate;
                        break;
                     }
                  }

                  if (match != null) {
                     key = match.getString("id");
                  }
               } else {
                  // Emote text must equal "cream:" plus a catalog emote id. The key is then the
                  // full prefixed text, the same form startPhrase uses.
                  JSONArray emotes = this.emotes;
                  Iterable indices = CommonUtils2.rangeUntil(0, emotes.length());
                  // Skips iteration when the index range is an empty Collection.
                  if (!(indices instanceof Collection) || !((Collection)indices).isEmpty()) {
                     Iterator indexIterator = indices.iterator();
                     while (((IndexIterator)indexIterator).hasMore) {
                        if (GameUtils.valuesEqual("cream:" + emotes.getJSONObject(((IndexIterator)indexIterator).nextInt()).getString("id"), text)) {
                           key = text;
                           break;
                        }
                     }
                  }
               }
            }
         }

         // Without audio, any running phrase audio stops whatever the message id is.
         if (!playAudio) {
            this.stopAudio();
         }

         // Audio restarts only when the message id differs from the last one, so repeated calls
         // for the same message keep current playback; emote keys never play audio.
         if (!GameUtils.valuesEqual(message != null ? message.id : null, this.lastMessageId)) {
            this.stopAudio();
            if (playAudio && key != null && !StringMatching.startsWith(key, "cream:", false)) {
               this.playPhraseAudio(key);
            }
         }

         // Recorded even when key is null, so a later call with the same id will not restart
         // audio.
         this.lastMessageId = message != null ? message.id : null;
         this.activeKey = key;
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Draws in density-based units: scale is the display density divided by the canvas's current x
    * scale. An unscaled canvas on a density-3 display gets scale 3, and width becomes the clip
    * width divided by 3. The bubble and the panel are both drawn inside one save that is restored
    * at the end.
    */
   public final void draw(Canvas canvas) {
      try {
         GameUtils.checkParameterNotNull(canvas, "canvas");
         // Nothing to draw when the panel is hidden and no entry is shown, and no invalidation is
         // requested then either.
         if (!this.visible && this.activeKey == null) {
            return;
         }

         float[] localValues = new float[9];
         canvas.getMatrix().getValues(localValues);
         // Math.abs covers a mirrored canvas, and the 0.001 floor avoids dividing by zero when the
         // x scale is 0.
         this.scale = this.context.getResources().getDisplayMetrics().density / CommonUtils2.maxFloat(Math.abs(localValues[0]), 0.001F);
         this.bounds = new RectF(canvas.getClipBounds());
         float width = this.bounds.width() / this.scale;
         float height = this.bounds.height() / this.scale;
         TraversalIterable contexts = new TraversalIterable(new IteratorSupplier(1, this.context), new ValueMapper(25));
         FilteredSequence activities = new FilteredSequence(contexts, true, FilteredIterable.INSTANCE);
         SequenceIterator activityIterator = new SequenceIterator(activities);
         // Takes the first element of the filtered context sequence as the Activity, or null when
         // the sequence is empty; its decor view supplies the window insets.
         Activity activity = (Activity)(!activityIterator.hasNext() ? null : activityIterator.next());
         WindowInsets insets = null;
         if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
               View decorView = window.getDecorView();
               if (decorView != null) {
                  insets = decorView.getRootWindowInsets();
               }
            }
         }

         int rightInset;
         // API 30 and later read system bars and cutout together; older levels take the larger of
         // the system window inset and the cutout's safe inset on the right.
         if (Build.VERSION.SDK_INT >= 30) {
            if (insets != null) {
               Insets barInsets = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
               rightInset = barInsets != null ? barInsets.right : 0;
            } else {
               rightInset = 0;
            }
         } else {
            int systemRight = insets != null ? insets.getSystemWindowInsetRight() : 0;
            DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
            int cutoutRight = cutout != null ? cutout.getSafeInsetRight() : 0;
            rightInset = Math.max(systemRight, cutoutRight);
         }

         // Converts the right inset from pixels into the same density units as width and height.
         float insetRight = (float)rightInset / this.context.getResources().getDisplayMetrics().density;
         // Layout shrinks below a height of 440 units. Height 330 gives uiScale 0.75, and the
         // right side reserves at least 62 × 0.75 = 46.5 units, or the real inset if that is
         // larger. With a config margin of 20 and width 800, margin = max(15, 54) = 54,
         // overlayScale = min(0.75, 312 / 372, 692 / 320) = 0.75, and panelX = 800 - 54 - 240 =
         // 506.
         float uiScale = Math.min(1.0F, height / 440.0F);
         float safeRight = Math.max(insetRight, 62.0F * uiScale);
         float margin = Math.max((float)this.config.getDouble("margin") * uiScale, 10.0F * uiScale + safeRight);
         this.overlayScale = Math.min(uiScale, Math.min((height - uiScale * 24.0F) / this.panelHeight, (width - margin * 2.0F) / this.panelWidth));
         this.panelX = width - margin - this.panelWidth * this.overlayScale;
         this.panelY = CommonUtils.centerOffset(this.panelHeight, this.overlayScale, height, 2.0F);
         // One timestamp serves every animation in this frame, so the bubble and the panel stay in
         // step.
         long now = SystemClock.uptimeMillis();
         boolean motionEnabled = ValueAnimator.areAnimatorsEnabled();
         int saved = canvas.save();
         canvas.translate(this.bounds.left, this.bounds.top);
         canvas.scale(this.scale, this.scale);
         String key = this.activeKey;
         Paint paint = this.paint;
         float exit = this.exitMs;
         float enter = this.enterMs;
         if (key != null) {
            Long forced = this.forcedDurationMs;
            long elapsed;
            // A forced value freezes elapsed time; otherwise elapsed counts from showStartMs and
            // is floored at 0.
            if (forced != null) {
               elapsed = forced;
            } else {
               elapsed = CommonUtils2.maxLong(now - this.showStartMs, 0L);
            }

            JSONObject phrase = this.findPhrase(key);
            // Keys with no matching phrase, such as emote keys, use the catalog-wide durationMs.
            long duration = phrase != null ? phrase.optLong("durationMs", this.durationMs) : this.durationMs;
            // Clearing activeKey here ends the entry on the first draw after its duration has
            // passed. With a forced elapsed time at or beyond the duration, the entry never
            // appears at all.
            if (elapsed >= duration) {
               this.activeKey = null;
            } else {
               // The anchor is given in canvas pixels; subtracting the clip origin and dividing by
               // scale puts it in the same units as width and height.
               float anchorX = (this.anchor.x - this.bounds.left) / this.scale;
               float anchorY = (this.anchor.y - this.bounds.top) / this.scale;
               if (!StringMatching.startsWith(key, "cream:", false)) {
                  JSONObject measured = this.findPhrase(key);
                  String measuredText = measured != null ? measured.getString("text") : null;
                  // Bubble width is the text width rounded up plus 34 units for padding and the
                  // tail, so text measuring 120.3 gives 155. The height is fixed at 38.
                  float w = (float)Math.ceil(this.textPaint.measureText(measuredText == null ? "" : measuredText)) + 34.0F;
                  PointF origin = computeBubbleOrigin(this, anchorX, anchorY, w, 38.0F, width, height);
                  float x = origin.x;
                  float y = origin.y;
                  boolean mirrored = anchorX > width / 2.0F;
                  // Outline with corner radius 12 and a tail on the left edge that points to x = 0
                  // at mid-height (y 15 to 23), matching a bubble placed to the right of an anchor
                  // in the left half.
                  Path bubble = new Path();
                  bubble.moveTo(18.0F, 0.0F);
                  bubble.lineTo(w - 12.0F, 0.0F);
                  bubble.quadTo(w, 0.0F, w, 12.0F);
                  bubble.lineTo(w, 26.0F);
                  bubble.quadTo(w, 38.0F, w - 12.0F, 38.0F);
                  bubble.lineTo(18.0F, 38.0F);
                  bubble.quadTo(6.0F, 38.0F, 6.0F, 26.0F);
                  bubble.lineTo(6.0F, 38.0F / 2.0F + 4.0F);
                  bubble.lineTo(0.0F, 38.0F / 2.0F);
                  bubble.lineTo(6.0F, 38.0F / 2.0F - 4.0F);
                  bubble.lineTo(6.0F, 12.0F);
                  bubble.quadTo(6.0F, 0.0F, 18.0F, 0.0F);
                  bubble.close();
                  if (mirrored) {
                     Matrix flip = new Matrix();
                     // The matrix maps x to w - x, which mirrors the path inside the same 0..w box
                     // so the tail points right, toward an anchor in the right half.
                     flip.setValues(new float[]{-1.0F, 0.0F, w, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
                     bubble.transform(flip);
                  }

                  canvas.save();
                  canvas.translate(x, y);
                  // Fills with a vertical gradient over the 38-unit height, then strokes the same
                  // path as a thin border. The shader is cleared first so the stroke uses the
                  // plain colour.
                  paint.setStyle(Paint.Style.FILL);
                  paint.setAlpha(255);
                  paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, 38.0F, Color.argb(247, 242, 250, 244), Color.argb(247, 227, 242, 230), Shader.TileMode.CLAMP));
                  canvas.drawPath(bubble, paint);
                  paint.setShader(null);
                  paint.setStyle(Paint.Style.STROKE);
                  paint.setStrokeWidth(0.7F);
                  paint.setColor(Color.argb(240, 229, 249, 235));
                  canvas.drawPath(bubble, paint);
                  paint.setStyle(Paint.Style.FILL);
                  paint.setColor(-1);

                  // The colour is changed only for this text and restored afterwards, so textPaint
                  // keeps the colour set in the constructor.
                  int oldColor = this.textPaint.getColor();
                  this.textPaint.setColor(Color.rgb(36, 93, 92));
                  Paint.FontMetrics metrics = this.textPaint.getFontMetrics();
                  JSONObject shown = this.findPhrase(key);
                  String shownText = shown != null ? shown.getString("text") : null;
                  // Text starts at x 20 normally or at 14 when mirrored, which keeps it clear of
                  // the tail on either side.
                  canvas.drawText(shownText == null ? "" : shownText, mirrored ? 14.0F : 20.0F, CommonUtils.textBaseline(metrics.ascent, metrics.descent, 2.0F, 19.0F), this.textPaint);
                  this.textPaint.setColor(oldColor);
                  canvas.restore();
               } else {
                  String stickerId = StringUtils.stripPrefix(key, "cream:");
                  float popScale;
                  float fade;
                  if (!motionEnabled) {
                     popScale = 1.0F;
                     fade = 1.0F;
                  } else {
                     popScale = 1.0F;
                     // Fade is the smaller of a fade-in over enterMs and a fade-out over exitMs
                     // before durationMs; enterMs 200 with elapsed 100 gives 0.5. Without
                     // animators the sticker is fully opaque.
                     fade = Math.min(CommonUtils2.clampFloat(elapsed / enter, 0.0F, 1.0F), CommonUtils2.clampFloat((this.durationMs - elapsed) / exit, 0.0F, 1.0F));
                  }

                  // Cubic ease-out pop from 84% to full size: progress 0 gives 0.84, progress 0.5
                  // gives (1 - 0.125) × 0.16 + 0.84 = 0.98, and progress 1 gives 1.0.
                  float popProgress = CommonUtils2.clampFloat(elapsed / enter, 0.0F, 1.0F);
                  if (motionEnabled) {
                     float remaining = 1.0F - popProgress;
                     popScale = (1.0F - remaining * remaining * remaining) * 0.16F + 0.84F;
                  }

                  // The sticker box side is displayScale × 103.36 units (170 × 0.8 × 0.8 × 0.95).
                  // The sprite is drawn in a 170-unit space scaled by size / 170, which is 0.608
                  // for displayScale 1.
                  float size = (float)this.config.getDouble("displayScale") * 170.0F * 0.8F * 0.8F * 0.95F;
                  PointF origin = computeBubbleOrigin(this, anchorX, anchorY, size, size, width, height);
                  float left = origin.x;
                  float top = origin.y;
                  // The alpha layer applies the fade to the whole sticker at once, so the two
                  // overlapping frames do not each lose transparency on their own.
                  int layerAlpha = canvas.saveLayerAlpha(left, top, left + size, top + size, (int)(fade * 255.0F));
                  float half = size / 2.0F;
                  // The scale is applied about the box centre before translating, so the pop grows
                  // from the middle.
                  canvas.scale(popScale, popScale, left + half, half + top);
                  canvas.translate(left, top);
                  float spriteScale = size / 170.0F;
                  canvas.scale(spriteScale, spriteScale);
                  long animationTime;
                  if (!motionEnabled) {
                     animationTime = 0L;
                  } else {
                     // Some emotes play their sprite animation faster.
                     double speed;
                     // Matches on hashCode first and confirms with equals. Any other id, or a hash
                     // match with a different string, keeps speed 1.0.
                     int hash = stickerId.hashCode();
                     if (hash != 3056216) {
                        if (hash != 102745729) {
                           if (hash == 109770833 && stickerId.equals("stomp")) {
                              speed = 1.45;
                           } else {
                              speed = 1.0;
                           }
                        } else if (stickerId.equals("laugh")) {
                           speed = 1.15;
                        } else {
                           speed = 1.0;
                        }
                     } else if (stickerId.equals("clap")) {
                        speed = 1.35;
                     } else {
                        speed = 1.0;
                     }

                     // Scaling the time speeds up only the frame loop; fade and pop still use the
                     // unscaled elapsed time.
                     animationTime = (long)((double)elapsed * speed);
                  }

                  // Throws if the catalog has no definition for stickerId.
                  JSONObject def = ((JSONObject)this.phraseCatalog.getValue()).getJSONObject(stickerId);
                  JSONArray frames = def.getJSONArray("frames");
                  double loopMs = def.getDouble("loopMs");
                  // Maps time into a fractional frame position. With loopMs 1000 and 10 frames,
                  // animationTime 1250 gives 2.5, so frame 2 blends into frame 3 at 0.5; from
                  // frame 9 the second frame wraps to 0.
                  double progress = animationTime % loopMs / loopMs * frames.length();
                  int first = (int)progress % frames.length();
                  int second = (first + 1) % frames.length();
                  float blend = (float)(progress - Math.floor(progress));
                  // While the sheet is not loaded, currentBitmap is null, and the emote's poster
                  // cell from the bitmapsByKey sheet is drawn across the whole 170-unit box
                  // instead.
                  this.loadEmoteBitmap(stickerId);
                  if (this.currentBitmap == null) {
                     JSONArray emotes = this.emotes;
                     IndexRange indices = CommonUtils2.rangeUntil(0, emotes.length());
                     ArrayList emoteList = new ArrayList<>(IterableUtils.sizeOf(indices));
                     Iterator indexIterator = indices.iterator();
                     while (((IndexIterator)indexIterator).hasMore) {
                        CommonUtils.appendJsonObject((IndexIterator)indexIterator, emotes, emoteList);
                     }

                     JSONObject emote = null;
                     for (Object candidate : emoteList) {
                        if (GameUtils.valuesEqual(((JSONObject)candidate).getString("id"), stickerId)) {
                           emote = (JSONObject)candidate;
                           break;
                        }
                     }

                     if (emote != null) {
                        this.drawSpriteFrame(canvas, stickerId, emote.getInt("poster"), new RectF(0.0F, 0.0F, 170.0F, 170.0F));
                     }
                  } else {
                     // A separate layer keeps ADD mixing the two frames only with each other.
                     // Their alphas sum to 1, so a pixel that is the same in both frames keeps
                     // full strength.
                     int spriteLayer = canvas.saveLayer(0.0F, 0.0F, 170.0F, 170.0F, null);
                     paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                     // Cross-fades the current frame into the next one.
                     ValuePair[] layers = new ValuePair[2];
                     layers[0] = new ValuePair(Integer.valueOf(first), Float.valueOf(1.0F - blend));
                     layers[1] = new ValuePair(Integer.valueOf(second), Float.valueOf(blend));
                     for (ValuePair layer : (List<ValuePair>)CollectionUtilsKt.listOf(layers)) {
                        int frameIndex = ((Number)layer.first).intValue();
                        float frameAlpha = ((Number)layer.second).floatValue();
                        JSONObject frame = frames.getJSONObject(frameIndex);
                        JSONArray source = frame.getJSONArray("source");
                        JSONArray dest = frame.getJSONArray("dest");
                        int sx = source.getInt(0);
                        int sy = source.getInt(1);
                        float dx = (float)dest.getDouble(0);
                        float dy = (float)dest.getDouble(1);
                        // source holds x, y, width and height in the sheet; dest holds x, y, width
                        // and height in the 170-unit space.
                        paint.setAlpha((int)(frameAlpha * 255.0F));
                        Bitmap bitmap = this.currentBitmap;
                        GameUtils.requireNotNull(bitmap);
                        canvas.drawBitmap(bitmap, new Rect(sx, sy, source.getInt(2) + sx, source.getInt(3) + sy), new RectF(dx, dy, (float)dest.getDouble(2) + dx, (float)dest.getDouble(3) + dy), paint);
                     }

                     // The xfermode and alpha are reset because paint is shared with the bubble
                     // and panel drawing.
                     paint.setXfermode(null);
                     paint.setAlpha(255);
                     canvas.restoreToCount(spriteLayer);
                  }

                  canvas.restoreToCount(layerAlpha);
               }
            }
         }

         ValueProvider invalidator = this.invalidator;
         if (this.visible) {
            long closeStart = this.closeStartMs;
            // Opening runs over enterMs from openStartMs, and closing runs over exitMs from
            // closeStartMs. Openness goes 0 to 1 while opening and 1 to 0 while closing; enterMs
            // 250 at 125 ms in gives 0.5.
            float transition = closeStart > 0L ? exit : enter;
            float progress = CommonUtils2.clampFloat((now - (closeStart <= 0L ? this.openStartMs : closeStart)) / transition, 0.0F, 1.0F);
            long closeStartNow = this.closeStartMs;
            float openness = closeStartNow > 0L ? 1.0F - progress : progress;
            // When the exit finishes, the panel is hidden and closeStartMs goes back to 0, so
            // beginClose can act again after a later reopen.
            if (closeStartNow > 0L && openness <= 0.0F) {
               this.visible = false;
               this.closeStartMs = 0L;
            } else {
               // Dims the whole view with black at up to alpha 31, scaled by openness, so 0.5
               // gives 15.
               paint.setColor(Color.argb((int)(31 * openness), 0, 0, 0));
               canvas.drawRect(0.0F, 0.0F, width, height, paint);
               paint.setColor(-1);
               // The panel fades as a whole through this layer. With animators on it is also
               // shifted right by (1 - openness) × 12 units, so 6 at openness 0.5.
               int layerAlpha = canvas.saveLayerAlpha(0.0F, 0.0F, width, height, (int)(255 * openness));
               float slide = !motionEnabled ? 0.0F : (1 - openness) * 12;
               canvas.translate(this.panelX + slide, this.panelY);
               canvas.scale(this.overlayScale, this.overlayScale);
               RectF rect = new RectF(0.0F, 0.0F, this.panelWidth, this.panelHeight);
               paint.setStyle(Paint.Style.FILL);
               paint.setAntiAlias(true);
               paint.setAlpha(255);
               int[] gradientColors = new int[]{Color.rgb(49, 95, 115), Color.rgb(21, 60, 80), Color.rgb(36, 77, 96)};
               paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, gradientColors, new float[]{0.0F, 0.54F, 1.0F}, Shader.TileMode.CLAMP));
               // The shadow applies only to the fill pass and is cleared before the border stroke.
               paint.setShadowLayer(13.0F, 0.0F, 8.0F, 1375731712);
               canvas.drawRoundRect(rect, 17.0F, 17.0F, paint);
               paint.clearShadowLayer();
               paint.setShader(null);
               paint.setStyle(Paint.Style.STROKE);
               paint.setStrokeWidth(1.3F);
               paint.setColor(PaletteColors.colorTan);
               canvas.drawRoundRect(rect, 17.0F, 17.0F, paint);
               paint.setStyle(Paint.Style.FILL);
               paint.setColor(-1);
               paint.setColor(603979776);
               canvas.drawRoundRect(new RectF(12.0F, 14.0F, 248.0F, 52.0F), 19.0F, 19.0F, paint);
               paint.setStyle(Paint.Style.STROKE);
               paint.setStrokeWidth(0.8F);
               paint.setColor(PaletteColors.colorHighlight);
               canvas.drawRoundRect(new RectF(12.0F, 14.0F, 248.0F, 52.0F), 19.0F, 19.0F, paint);
               paint.setStyle(Paint.Style.FILL);

               // Two tab buttons, ids 0 and 1, placed 116 units apart, so the 120-wide buttons
               // overlap by 4.
               for (int tab = 0; tab < 2; ++tab) {
                  this.drawButton(canvas, tab, tab * 116 + 12.0F, 11.0F, 120.0F, 44.0F, new TabDrawer(this, tab, canvas));
               }

               // Corner button id 2, at x 268 in the 320-wide panel.
               this.drawButton(canvas, 2, rect.width() - 52.0F, 11.0F, 44.0F, 44.0F, new ActionTask2(canvas, this, 8));
               // tabIndex 0 lists phrases in 49-unit rows from y 66 with ids 10 plus the row. Any
               // other value shows emotes in a three-column grid of 96 by 142 cells spaced 100 by
               // 146, with ids 20 plus the cell; cell 4 sits at (112, 212).
               if (this.tabIndex == 0) {
                  int count = this.phrases.length();
                  for (int row = 0; row < count; ++row) {
                     this.drawButton(canvas, row + 10, 12.0F, row * 49 + 66.0F, rect.width() - 24.0F, 49.0F, new TabDrawer(this, canvas, row));
                  }
               } else {
                  int count = this.emotes.length();
                  for (int cell = 0; cell < count; ++cell) {
                     JSONObject emote = this.emotes.getJSONObject(cell);
                     String emoteId = emote.getString("id");
                     this.drawButton(canvas, cell + 20, cell % 3 * 100 + 12.0F, cell / 3 * 146 + 66.0F, 96.0F, 142.0F, new UiAction(this, canvas, emoteId, emote, 0));
                  }
               }

               paint.setColor(-1);
               paint.setStyle(Paint.Style.FILL);
               paint.setShader(null);
               canvas.restoreToCount(layerAlpha);
               // Keeps invalidating while the open or close transition is still running.
               if (openness < 1.0F) {
                  invalidator.getValue();
               }
            }
         }

         canvas.restoreToCount(saved);
         // Keeps invalidating while a live entry animates; forced entries are fixed in time, so
         // they stop here.
         if (this.activeKey != null && motionEnabled && this.forcedDurationMs == null) {
            invalidator.getValue();
         }
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Scans the phrases array in order, and the first exact id match wins; returns null when
    * nothing matches. draw calls it up to three times per frame for a phrase key.
    */
   public final JSONObject findPhrase(String id) throws JSONException {
      JSONArray phrases = this.phrases;
      IndexRange indices = CommonUtils2.rangeUntil(0, phrases.length());
      ArrayList phraseList = new ArrayList<>(IterableUtils.sizeOf(indices));
      Iterator indexIterator = indices.iterator();
      while (((IndexIterator)indexIterator).hasMore) {
         CommonUtils.appendJsonObject((IndexIterator)indexIterator, phrases, phraseList);
      }

      for (Object candidate : phraseList) {
         if (GameUtils.valuesEqual(((JSONObject)candidate).getString("id"), id)) {
            return (JSONObject)candidate;
         }
      }

      return null;
   }

   /**
    * Volume comes from MusicController's stored settings when both its config and its prefs exist,
    * and otherwise from this app's own preferences file. Either muted flag gives 0, and at 0 or
    * below no player is created.
    */
   public final void playPhraseAudio(String id) {
      SharedPreferences preferences = this.context.getSharedPreferences("xinhua_preferences", 0);
      GameRoomType layout = MusicController.config;
      Float controllerVolume;
      if (layout != null) {
         SharedPreferences prefs = MusicController.prefs;
         if (prefs != null) {
            // Older installs store these settings under unprefixed keys.
            boolean prefixed = layout.persistent;
            if (!prefs.getBoolean(prefixed ? "muted_master" : "masterMuted", false)
                  && !prefs.getBoolean(prefixed ? "muted_effects" : "effectsMuted", false)) {
               float total = CommonUtils2.clampFloat(prefs.getFloat(prefixed ? "volume_total" : "total", 0.5F), 0.0F, 1.0F);
               // Controller volume is effects × total × 2, capped at 1. Defaults of 0.5 and 0.5
               // give 0.5, while total 1 and effects 0.8 give 1.0 after the cap.
               controllerVolume = CommonUtils2.minFloat(CommonUtils2.clampFloat(prefs.getFloat(prefixed ? "volume_effects" : "effects", 0.5F), 0.0F, 1.0F) * total * 2.0F, 1.0F);
            } else {
               controllerVolume = 0.0F;
            }
         } else {
            controllerVolume = null;
         }
      } else {
         controllerVolume = null;
      }

      float volume;
      if (controllerVolume != null) {
         volume = controllerVolume;
      } else if (!preferences.getBoolean("muted_master", false)
            && !preferences.getBoolean("muted_effects", false)) {
         float total = preferences.getFloat("volume_total", 0.5F);
         // Fallback values are not doubled, so the defaults give 0.5 × 0.5 = 0.25.
         volume = preferences.getFloat("volume_effects", 0.5F) * total;
      } else {
         volume = 0.0F;
      }

      if (!(volume <= 0.0F)) {
         MediaPlayer player = new MediaPlayer();

         try {
            player.setAudioAttributes((new AudioAttributes.Builder()).setUsage(14).setContentType(1).build());
            // The asset name is built from the phrase id. openFd throws for a missing asset, which
            // lands in the catch below and leaves phrasePlayer null.
            AssetFileDescriptor descriptor = this.context.getAssets().openFd("cream-chat/runfast_phrase_" + id + ".m4a");

            try {
               player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } catch (Throwable error) {
               GameUtils.closeWithSuppressed(descriptor, error);
               throw error;
            }

            // The descriptor is closed once setDataSource has returned.
            GameUtils.closeWithSuppressed(descriptor, null);
            player.setVolume(volume, volume);
            player.setOnCompletionListener(new MediaCompletionHandler(0, this));
            player.setOnErrorListener(new MediaErrorListener2(0, this));
            player.setOnPreparedListener(new MediaPreparedListener(0, this));
            // Stored before prepareAsync so that stopAudio can release the player even while
            // preparation is still pending.
            this.phrasePlayer = player;
            player.prepareAsync();
         } catch (Exception error) {
            // Any failure releases the half-built player and clears the field.
            player.release();
            this.phrasePlayer = null;
         }

      }
   }

   /**
    * Acts only when the id changes, so a cache miss queues one load rather than one per frame. On
    * a miss currentBitmap stays null, and draw shows the poster cell until currentBitmap is set.
    */
   public final void loadEmoteBitmap(String id) {
      if (!GameUtils.valuesEqual(this.currentKey, id)) {
         this.currentKey = id;
         this.currentBitmap = (Bitmap)bitmapCache.get(id);
         if (this.currentBitmap == null) {
            TaskRunner loader = new TaskRunner(this, id, 8);
            executor.execute(loader);
         }

      }
   }

   /**
    * Returns to the hidden state at once, without the exit animation. Resetting currentKey makes
    * the next loadEmoteBitmap for a real id look up the cache again.
    */
   public final void reset() {
      this.visible = false;
      this.activeKey = null;
      this.exiting = false;
      this.pressedButton = -1;
      this.mainHandler.removeCallbacks(this.hideRunnable);
      this.stopAudio();
      this.currentKey = "";
      this.currentBitmap = null;
   }

   /**
    * Emote keys pass through as their own text, while a phrase key needs a catalog entry or the
    * call does nothing. The listener receives the duration in seconds, so durationMs 2500 gives
    * 2.5. The entry then starts locally, and the panel begins closing.
    */
   public final void speakPhrase(String key) throws JSONException {
      String text;
      if (StringMatching.startsWith(key, "cream:", false)) {
         text = key;
      } else {
         JSONObject phrase = this.findPhrase(key);
         if (phrase == null) {
            return;
         }

         text = phrase.getString("text");
         if (text == null) {
            return;
         }
      }

      Combiner listener = this.speechListener;
      if (listener != null) {
         JSONObject phrase = this.findPhrase(key);
         long durationMs = this.durationMs;
         if (phrase != null) {
            durationMs = phrase.optLong("durationMs", durationMs);
         }

         listener.combine(text, durationMs / 1000.0);
      }

      this.startPhrase(key);
      this.beginClose();
   }

   /**
    * Clearing forcedDurationMs switches draw back to the live clock from showStartMs. The old
    * hideRunnable posting is removed before the new one, and the delay matches the duration draw
    * uses; a phrase with durationMs 3000 posts at 3000 ms.
    */
   public final void startPhrase(String id) throws JSONException {
      this.forcedDurationMs = null;
      Handler handler = this.mainHandler;
      TaskDispatcher hide = this.hideRunnable;
      handler.removeCallbacks(hide);
      if (StringMatching.startsWith(id, "cream:", false)) {
         // Starts loading the sheet now, ahead of the first draw of the sticker.
         this.loadEmoteBitmap(StringUtils.stripPrefix(id, "cream:"));
      }

      this.activeKey = id;
      this.showStartMs = SystemClock.uptimeMillis();
      // Previous audio always stops, even for emotes, which play no audio.
      this.stopAudio();
      if (!StringMatching.startsWith(id, "cream:", false)) {
         this.playPhraseAudio(id);
      }

      long delay = this.durationMs;
      JSONObject phrase = this.findPhrase(id);
      if (phrase != null) {
         delay = phrase.optLong("durationMs", delay);
      }

      handler.postDelayed(hide, delay);
      this.invalidator.getValue();
   }

   /**
    * Cuts one cell out of a grid sheet using the config's columns and rows. A 1020 by 680 sheet
    * with 6 columns and 4 rows has 170 by 170 cells, and frameIndex 8 is column 2, row 1, at (340,
    * 170). Integer division drops any leftover pixels at the right and bottom edges.
    */
   public final void drawSpriteFrame(Canvas canvas, String key, int frameIndex, RectF dest) throws JSONException {
      Object cached = this.bitmapsByKey.computeIfAbsent(key, new CallbackSwitch(this, key, 9)::transform);
      GameUtils.checkNotNullExpression(cached, "computeIfAbsent(...)");
      Bitmap bitmap = (Bitmap)cached;
      int columns = this.config.getInt("columns");
      int rows = this.config.getInt("rows");
      int frameWidth = bitmap.getWidth() / columns;
      int frameHeight = bitmap.getHeight() / rows;
      int frameLeft = frameIndex % columns * frameWidth;
      int frameTop = frameIndex / columns * frameHeight;
      canvas.drawBitmap(bitmap, new Rect(frameLeft, frameTop, frameWidth + frameLeft, frameHeight + frameTop), dest, this.paint);
   }

   /**
    * Listeners are cleared before release so the released player cannot call back into this
    * overlay, and the field is nulled so later calls skip the release. With no player, only the
    * MusicController.setVoicePlaying call runs.
    */
   public final void stopAudio() {
      MusicController.setVoicePlaying(this, false);
      MediaPlayer player = this.phrasePlayer;
      if (player != null) {
         player.setOnCompletionListener(null);
      }

      player = this.phrasePlayer;
      if (player != null) {
         player.setOnErrorListener(null);
      }

      player = this.phrasePlayer;
      if (player != null) {
         player.release();
      }

      this.phrasePlayer = null;
   }

   // Rethrows checked exceptions without declaring them.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the type variable is unchecked, so the original throwable is thrown as it is.
      // Callers write throw sneakyThrow(...) so the compiler sees that path end; the declared
      // RuntimeException is never actually returned.
      throw (T)thrown;
   }

}
