/*
 * Draggable round button on the club lobby that toggles the lobby between its two table layouts
 * when tapped. A drag moves it through dragTo, which also feeds the host's trail overlay with
 * timed points; on release the position is stored as fractions of the allowed travel. Drawing
 * works in a fixed 124-unit square: a frosted disc from a 24-pixel blurred snapshot of the content
 * behind, an animated tile frame, and two arrows turned by the flip animation. A SoundPool made on
 * attach and released on detach plays the click.
 */
package app.lobby;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obnevio.chesslobby.online.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class DeskSwitchView extends View {
  public final ClubLobbyView host;
  public final SharedPreferences audioPrefs;
  public final SharedPreferences appPrefs;
  /**
   * One listener serves both preference files, so the pair registered on attach can be removed by
   * reference on detach.
   */
  public final PreferenceChangeListener prefsListener = new PreferenceChangeListener(1, this);
  /**
   * Flags 3 combine anti-aliasing and bitmap filtering; this single paint is reused for every
   * shape in onDraw, so each step resets style, shader, color and alpha first.
   */
  public final Paint paint = new Paint(3);
  public final Path topArrowPath;
  public final Path bottomArrowPath;
  public final Path clipCirclePath;
  public Bitmap blurBitmap;
  /**
   * True only while updateBlurBackground draws the content layer, so onDraw skips this button
   * instead of painting it into its own backdrop.
   */
  public boolean capturingBlur;
  public SoundPool soundPool;
  public int soundId;
  public int streamId;
  public boolean soundLoaded;
  /**
   * Position as a fraction from 0 to 1 of the allowed horizontal and vertical travel, independent
   * of the current layout size.
   */
  public float savedNormX;
  public float savedNormY;
  /**
   * Arrow rotation in degrees: 0 for the classic layout, 180 for the mistTablesV2 layout.
   */
  public float flipAngle;
  public ValueAnimator flipAnimator;
  public float downRawX;
  public float downRawY;
  public float startTranslationX;
  public float startTranslationY;
  /**
   * pressed is set on down and cleared on up or cancel; draggedBeyondSlop turns a gesture from tap
   * into drag after 5 dp; touchLocked ignores the rest of a gesture after cancel or a second
   * finger.
   */
  public boolean pressed;
  public boolean draggedBeyondSlop;
  public boolean touchLocked;

  public final DeskRefreshTask pressRunnable;

  public DeskSwitchView(ClubLobbyView lobbyView) {
    super(lobbyView.getContext());
    this.host = lobbyView;
    this.audioPrefs = getContext().getSharedPreferences("audio_settings", 0);
    this.appPrefs = getContext()
        .getSharedPreferences("xinhua_preferences", 0);

    // Arrow paths live in a 24-unit icon space that onDraw scales into the middle of the button.
    Path topArrow = EaseKt.createPath(17.0f, 2.0f, 21.0f, 6.0f);
    topArrow.lineTo(17.0f, 10.0f);
    topArrow.moveTo(3.0f, 11.0f);
    topArrow.lineTo(3.0f, 10.0f);
    topArrow.cubicTo(3.0f, 7.79f, 4.79f, 6.0f, 7.0f, 6.0f);
    topArrow.lineTo(21.0f, 6.0f);
    this.topArrowPath = topArrow;
    Path bottomArrow = EaseKt.createPath(7.0f, 22.0f, 3.0f, 18.0f);
    bottomArrow.lineTo(7.0f, 14.0f);
    bottomArrow.moveTo(21.0f, 13.0f);
    bottomArrow.lineTo(21.0f, 14.0f);
    bottomArrow.cubicTo(21.0f, 16.21f, 19.21f, 18.0f, 17.0f, 18.0f);
    bottomArrow.lineTo(3.0f, 18.0f);
    this.bottomArrowPath = bottomArrow;
    Path clipPath = new Path();
    clipPath.addCircle(62.0f, 62.0f, 38.0f, Path.Direction.CW);
    this.clipCirclePath = clipPath;
    GameDialogs lobbyState = lobbyView.lobbyState;
    // Stored fractions are clamped because preferences may hold any float; a missing key defaults
    // to 1, the far right and bottom of the travel.
    this.savedNormX = RangeUtils.clampFloat(lobbyState.displayPrefs.getFloat("desk_switch_x_v1", 1.0f),
        0.0f, 1.0f);
    this.savedNormY = RangeUtils.clampFloat(lobbyState.displayPrefs.getFloat("desk_switch_y_v1", 1.0f),
        0.0f, 1.0f);
    this.flipAngle = lobbyView.mistTablesV2 ? 180.0f : 0.0f;
    this.pressRunnable = new DeskRefreshTask(this, 1);

    setTag("clubDesk.switch");
    setClickable(true);
    setFocusable(true);
    setSoundEffectsEnabled(false);
    setImportantForAccessibility(1);

    WeakReference ref = new WeakReference(this);
    Thread t = new Thread(new TaskRunner(this, ref, 27), "club-desk-glow");
    t.setDaemon(true);
    t.start();
  }

  /**
   * Keeps 130 design units clear of the right safe inset; the max with minTranslationX stops the
   * range from inverting on a narrow lobby.
   */
  public final float maxTranslationX() {
    return Math.max(minTranslationX(), host.designWidth - host.safeInsetRight - 130.0f);
  }

  public final float minTranslationX() {
    return host.safeInsetTop + 6.0f;
  }

  public final float minTranslationY() {
    return host.navTop() + 247.0f + 6.0f;
  }

  /**
   * Moves the button by the raw finger offset since ACTION_DOWN divided by the lobby scale,
   * turning pixels into design units: at scale 0.5 a 100-pixel move shifts it 200. Both axes are
   * clamped, the bottom limit 130 units above the footer. The button centre, translation plus 62,
   * then joins a running trail with the event time.
   */
  public final void dragTo(float rawX, float rawY, float raw, long time) {
    setTranslationX(RangeUtils.clampFloat((rawX - downRawX) / raw + startTranslationX, minTranslationX(),
        maxTranslationX()));
    setTranslationY(
        RangeUtils.clampFloat((rawY - downRawY) / raw + startTranslationY, minTranslationY(),
            Math.max(minTranslationY(), host.footerTop() - 130.0f)));
    TrailView trail = host.overlayView;
    if (trail != null) {
      float cx = getTranslationX() + 62.0f;
      float cy = getTranslationY() + 62.0f;
      if (trail.running) {
        ArrayList points = trail.points;
        // Points are only appended once the trail holds one; an empty list is left alone.
        if (!points.isEmpty()) {
          LightDot last = (LightDot) CollectionUtils.last(points);
          float dx = cx - last.pointX;
          float dy = cy - last.pointY;
          float dist = (float) Math.hypot((double) dx, (double) dy);
          // Moves of 0.8 units or less are dropped so jitter neither adds points nor turns the
          // heading.
          if (dist <= 0.8f)
            return;
          float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
          float diff = angle - trail.rotation;
          double rad = Math.toRadians(diff);
          // Wraps the heading change into -180..180 so the trail turns the short way: heading -170
          // against rotation 170 gives -340, wrapped to 20, and rotation becomes 170 + 20 * 0.4 =
          // 178. With zero length it snaps straight to the heading.
          float diffDeg = (float) Math.toDegrees(Math.atan2(Math.sin(rad), Math.cos(rad)));
          trail.rotation = trail.remainingLength == 0.0f ? angle : trail.rotation + diffDeg * 0.4f;
          trail.remainingLength += dist;
          points.add(new LightDot(cx, cy, time));
          trail.pathsDirty = true;
          trail.startTime = SystemClock.uptimeMillis();
          // Drop the oldest points once the trail is too long, too old or too dense.
          while (points.size() > 2) {
            boolean shouldTrim = trail.remainingLength > 1600.0f
                || time - ((LightDot) points.get(0)).timeMillis > 2200L
                || points.size() > 480;
            if (!shouldTrim)
              break;
            // Subtracting the removed first segment keeps remainingLength equal to the summed
            // length of the points left; the loop never trims below two points.
            trail.remainingLength -= (float) Math.hypot(
                ((LightDot) points.get(1)).pointX - ((LightDot) points.get(0)).pointX,
                ((LightDot) points.get(1)).pointY - ((LightDot) points.get(0)).pointY);
            points.remove(0);
          }
        }
      }
    }
  }

  /**
   * Names the current layout for accessibility and turns the arrows toward 0 or 180 degrees. A
   * running flip is cancelled so the new one starts where it stopped; with animators off or when
   * detached the angle jumps.
   */
  public final void animateFlip() {
    ClubLobbyView lobby = this.host;
    String str = "切换桌面，当前" + (lobby.mistTablesV2 ? "云扇桌面" : "经典桌面");
    setContentDescription(str);
    ValueAnimator valueAnimator = this.flipAnimator;
    if (valueAnimator != null) {
      valueAnimator.cancel();
    }
    float targetAngle = lobby.mistTablesV2 ? 180.0f : 0.0f;
    if (!ValueAnimator.areAnimatorsEnabled() || !isAttachedToWindow()) {
      this.flipAngle = targetAngle;
    } else {
      ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(this.flipAngle, targetAngle);
      valueAnimator2.setDuration(280L);
      valueAnimator2.setInterpolator(lobby.motionCurve);
      valueAnimator2.addUpdateListener(new SwitchedUpdateListener(4, this));
      valueAnimator2.start();
      this.flipAnimator = valueAnimator2;
    }
    invalidate();
  }

  // Renders the content behind the button into a small, box-blurred and lightened bitmap.
  public final void updateBlurBackground() {
    // Skipped until attached and the content layer has a width, and while a capture is already in
    // progress.
    if (isAttachedToWindow() && this.host.contentLayer.getWidth() != 0 && !this.capturingBlur) {
      int bmpSize = 24;
      Bitmap bitmap = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_8888);
      CommonUtils2.checkNotNullExpression(bitmap, "createBitmap(...)");
      Canvas canvas = new Canvas(bitmap);
      // 0.19354838 is 24/124, shrinking the 124-unit button square to the 24-pixel bitmap; the
      // translate brings the area under the button to the origin.
      canvas.scale(0.19354838f, 0.19354838f);
      canvas.translate(-getTranslationX(), -getTranslationY());
      this.capturingBlur = true;
      try {
        TrailView trailView = this.host.overlayView;
        if (trailView != null) {
          trailView.paused = true;
        }
        this.host.contentLayer.draw(canvas);
      } finally {
        this.capturingBlur = false;
        TrailView trailView2 = this.host.overlayView;
        if (trailView2 != null) {
          trailView2.paused = false;
        }
      }
      int[] px = new int[bmpSize * bmpSize];
      bitmap.getPixels(px, 0, bmpSize, 0, 0, bmpSize, bmpSize);
      int[] blurred = new int[bmpSize * bmpSize];
      int y = 0;
      while (y < bmpSize) {
        for (int x = 0; x < bmpSize; x++) {
          int r = 0;
          int g = 0;
          int b = 0;
          int count = 0;
          // A 5 by 5 box average with coordinates clamped at the edges, so every pixel averages
          // exactly 25 samples.
          for (int dy = -2; dy < 3; dy++) {
            for (int dx = -2; dx < 3; dx++) {
              int py = RangeUtils.clampInt(y + dy, 0, bmpSize - 1);
              int pxIdx = RangeUtils.clampInt(x + dx, 0, bmpSize - 1);
              int pixel = px[pxIdx + py * bmpSize];
              r += Color.red(pixel);
              g += Color.green(pixel);
              b += Color.blue(pixel);
              count++;
            }
          }
          int avg = (r + g + b) / (count * 3);
          // Each channel sits halfway between its own mean and the grey mean, then is compressed
          // to 28% and lifted: a mean of 100 everywhere gives 100 * 0.28 + 162.72 = 190. Even 255
          // gives at most 237, so values stay in 0..255.
          int newR = (int) (((avg + (r / count)) / 2) * 0.28f + 162.72f);
          int newG = (int) (((avg + (g / count)) / 2) * 0.28f + 165.6f);
          int newB = (int) (((avg + (b / count)) / 2) * 0.28f + 163.44f);
          blurred[x + (y * bmpSize)] = Color.rgb(newR, newG, newB);
        }
        y++;
      }
      bitmap.setPixels(blurred, 0, bmpSize, 0, 0, bmpSize, bmpSize);
      Bitmap oldBitmap = this.blurBitmap;
      if (oldBitmap != null) {
        oldBitmap.recycle();
      }
      this.blurBitmap = bitmap;
      invalidate();
    }
  }

  public final void stopSound() {
    int i = streamId;
    if (i != 0) {
      SoundPool soundPool = this.soundPool;
      if (soundPool != null) {
        soundPool.stop(i);
      }
    }
    this.streamId = 0;
  }

  /**
   * Sound needs the shared sound setting on and the master mute flag unset; a missing flag counts
   * as unmuted.
   */
  public final boolean isSoundEnabled() {
    Handler mainHandler = SoundSettings.mainHandler;
    Context context = getContext();
    CommonUtils2.checkNotNullExpression(context, "getContext(...)");
    return SoundSettings.isEnabled(context) && !this.appPrefs.getBoolean("muted_master", false);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    SoundPool building = new SoundPool.Builder().setMaxStreams(1)
        .setAudioAttributes(new AudioAttributes.Builder().setUsage(1)
            .setContentType(4).build())
        .build();
    this.soundPool = building;
    building.setOnLoadCompleteListener(new SoundLoadListener(2, this));
    this.soundId = building.load(getContext(), R.raw.club_desk_switch, 1);
    this.audioPrefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
    this.appPrefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
  }

  @Override
  public final void onDetachedFromWindow() {
    this.audioPrefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
    this.appPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    TrailView trailView = this.host.overlayView;
    if (trailView != null) {
      trailView.stop();
    }
    stopSound();
    SoundPool soundPool = this.soundPool;
    if (soundPool != null) {
      soundPool.release();
    }
    this.soundPool = null;
    this.soundId = 0;
    this.soundLoaded = false;
    removeCallbacks(this.pressRunnable);
    ValueAnimator valueAnimator = this.flipAnimator;
    if (valueAnimator != null) {
      valueAnimator.cancel();
    }
    this.pressed = false;
    Bitmap bitmap = this.blurBitmap;
    if (bitmap != null) {
      bitmap.recycle();
    }
    this.blurBitmap = null;
    super.onDetachedFromWindow();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    CommonUtils2.checkParameterNotNull(canvas, "c");
    if (this.capturingBlur) {
      return;
    }
    super.onDraw(canvas);
    int easeSteps = 124;
    canvas.save();
    canvas.scale((float) getWidth() / easeSteps, (float) getHeight() / easeSteps);
    TrailView trailView = this.host.overlayView;
    float pulse = trailView != null ? trailView.glowAlpha : 0.0f;
    int trailSave = -1;
    if (pulse > 0.0f) {
      int alpha = (int) ((1.0f - pulse) * 255);
      trailSave = canvas.saveLayerAlpha(0.0f, 0.0f, easeSteps, easeSteps, alpha);
    }
    canvas.save();
    TrailView trail = this.host.overlayView;
    canvas.rotate((trail != null ? trail.rotation : 0.0f) * pulse, easeSteps / 2.0f,
        easeSteps / 2.0f);
    canvas.scale(1.0f + (pulse * 0.35f), 1.0f - (pulse * 0.75f), easeSteps / 2.0f,
        easeSteps / 2.0f);
    canvas.clipPath(this.clipCirclePath);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setShader(null);
    this.paint.setAlpha(255);
    Bitmap bitmap = this.blurBitmap;
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, null,
          new RectF(0.0f, 0.0f, easeSteps, easeSteps),
          this.paint);
    }
    this.paint.setShader(new LinearGradient(39.2f, 24.0f, 84.8f, 100.0f,
        new int[] { Color.argb(60, 255, 255, 255), Color.argb(38, 107, 107, 107) },
        null, Shader.TileMode.CLAMP));
    canvas.drawCircle(62.0f, 62.0f, 38.0f, this.paint);
    this.paint.setShader(null);
    canvas.restore();
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(0.8f);
    this.paint.setColor(this.host.mistTablesV2 ? Color.rgb(115, 166, 240) : Color.rgb(89, 232, 240));
    // Ring alpha is 0.82 * 0.58 * 255 = 121 in the mistTablesV2 layout and 0.66 * 0.58 * 255 = 97
    // otherwise.
    this.paint.setAlpha((int) ((this.host.mistTablesV2 ? 0.82f : 0.66f) * 0.58f * 255f));
    canvas.drawCircle(62.0f, 62.0f, 40.5f, this.paint);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(-1);
    this.paint.setAlpha(this.host.mistTablesV2 ? 209 : 168);
    Bitmap[][] trayTiles = AppHelper.tiles;
    Bitmap[] tiles = trayTiles != null ? trayTiles[this.host.mistTablesV2 ? 1 : 0]
            : null;
    if (tiles != null && tiles.length == 12) {
      int frame = 0;
      if (ClubLobbyView.animatorsEnabled(this.host)) {
        long t = SystemClock.uptimeMillis() % 1000L;
        // Twelve frames per second of uptime: 500 ms into a second gives frame 6; with animators
        // off frame 0 is held.
        frame = (int) ((t * 12L) / 1000L);
      }
      canvas.drawBitmap(tiles[frame], null,
          new RectF(8.8f, 8.8f, 115.2f, 115.2f), this.paint);
    }
    // Pops the fade layer before the arrows are drawn, so they do not fade with the disc.
    if (trailSave >= 0) {
      canvas.restoreToCount(trailSave);
    }
    int contentAlpha = (int) EaseKt.lerp(pulse, 0.94f, 1.0f, 255f);
    int contentSave = canvas.saveLayerAlpha(0.0f, 0.0f, easeSteps, easeSteps, contentAlpha);
    this.paint.setAlpha(255);
    canvas.save();
    canvas.rotate(this.flipAngle, easeSteps / 2.0f, easeSteps / 2.0f);
    canvas.scale(1.0f - (pulse * 0.3f), 1.0f - (pulse * 0.3f), easeSteps / 2.0f,
        easeSteps / 2.0f);
    canvas.translate(39.0f, 39.0f);
    // Maps the 24-unit icon onto 46 units from 39 to 85, centred on 62.
    canvas.scale(23.0f / 12.0f, 23.0f / 12.0f);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(2.45f);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    List<Pair> arrows = CollectionUtilsKt.listOf(
        new Pair(this.topArrowPath, Color.rgb(62, 131, 173)),
        new Pair(this.bottomArrowPath, Color.rgb(118, 173, 188)));
    for (Pair it : arrows) {
      Path path = (Path) it.first;
      int c = ((Number) it.second).intValue();
      canvas.save();
      // Each arrow is drawn first in white 0.6 units lower, then in its own colour on top, leaving
      // a thin light edge below.
      canvas.translate(0.0f, 0.6f);
      this.paint.setColor(-1);
      canvas.drawPath(path, this.paint);
      canvas.restore();
      this.paint.setColor(c);
      canvas.drawPath(path, this.paint);
    }
    this.paint.setStyle(Paint.Style.FILL);
    canvas.restore();
    canvas.restoreToCount(contentSave);
    canvas.restore();
    // Redraws every 83 ms, about the 12-frame tile rate, only while animations run, the view and
    // window are visible and the lobby has no overlay.
    if (ClubLobbyView.animatorsEnabled(this.host) && isAttachedToWindow() && isShown()
        && getWindowVisibility() == 0 && this.host.lobbyState.overlay == null) {
      postInvalidateDelayed(83L);
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent motionEvent) {
    CommonUtils2.checkParameterNotNull(motionEvent, "e");
    ClubLobbyView lobby = this.host;
    int roomW = lobby.getWidth();
    int roomH = lobby.getHeight();
    float scaleX = roomW / 1870.0f;
    float scaleY = roomH / 841.0f;
    float scale = Math.min(scaleX, scaleY);
    float safeScale = RangeUtils.maxFloat(scale, 0.01f);
    int action = motionEvent.getActionMasked();
    if (action == MotionEvent.ACTION_DOWN) {
      this.downRawX = motionEvent.getRawX();
      this.downRawY = motionEvent.getRawY();
      this.startTranslationX = getTranslationX();
      this.startTranslationY = getTranslationY();
      this.draggedBeyondSlop = false;
      this.touchLocked = false;
      this.pressed = true;
      // Keeps the parent from taking over the drag; released again on up and cancel.
      getParent().requestDisallowInterceptTouchEvent(true);
      return true;
    }
    if (action == MotionEvent.ACTION_MOVE) {
      if (this.touchLocked || !this.pressed) {
        return true;
      }
      float rawDX = motionEvent.getRawX() - this.downRawX;
      float rawDY = motionEvent.getRawY() - this.downRawY;
      if (!this.draggedBeyondSlop) {
        float slop = 5.0f * getResources().getDisplayMetrics().density;
        if (((float) Math.hypot(rawDX, rawDY)) > slop) {
          this.draggedBeyondSlop = true;
          TrailView trail = this.host.overlayView;
          if (trail != null) {
            trail.start();
          }
        }
      }
      if (this.draggedBeyondSlop) {
        // Batched samples are replayed first, each rebuilt as a raw position from its offset to
        // the current sample times safeScale, so dragTo gets every point with its own time.
        for (int i = 0, n = motionEvent.getHistorySize(); i < n; i++) {
          float histX = motionEvent.getRawX() + (motionEvent.getHistoricalX(i) - motionEvent.getX())
              * safeScale;
          float histY = motionEvent.getRawY() + (motionEvent.getHistoricalY(i) - motionEvent.getY())
              * safeScale;
          dragTo(histX, histY, safeScale, motionEvent.getHistoricalEventTime(i));
        }
        dragTo(motionEvent.getRawX(), motionEvent.getRawY(), safeScale,
            motionEvent.getEventTime());
      }
      return true;
    }
    if (action == MotionEvent.ACTION_UP) {
      getParent().requestDisallowInterceptTouchEvent(false);
      if (!this.touchLocked && this.pressed) {
        // A release can pass the slop without an earlier move event, so it is checked again here.
        if (!this.draggedBeyondSlop) {
          float slop = 5.0f * getResources().getDisplayMetrics().density;
          float hypot = (float) Math.hypot(motionEvent.getRawX() - this.downRawX,
              motionEvent.getRawY() - this.downRawY);
          if (hypot > slop) {
            this.draggedBeyondSlop = true;
            TrailView trail = this.host.overlayView;
            if (trail != null) {
              trail.start();
            }
          }
        }
        if (this.draggedBeyondSlop) {
          dragTo(motionEvent.getRawX(), motionEvent.getRawY(), safeScale,
              motionEvent.getEventTime());
          // The range is floored at 1 to avoid division by zero: min 100, max 1100 and translation
          // 600 give 0.5.
          float rangeX = Math.max(1.0f, maxTranslationX() - minTranslationX());
          float normXTmp = (getTranslationX() - minTranslationX()) / rangeX;
          this.savedNormX = RangeUtils.clampFloat(normXTmp, 0.0f, 1.0f);
          float rangeY = Math.max(1.0f, Math.max(minTranslationY(),
              lobby.footerTop() - 130.0f)
              - minTranslationY());
          float normYTmp = (getTranslationY() - minTranslationY()) / rangeY;
          this.savedNormY = RangeUtils.clampFloat(normYTmp, 0.0f, 1.0f);
          SharedPreferences.Editor editor = this.host.lobbyState.displayPrefs.edit();
          editor.putFloat("desk_switch_x_v1", this.savedNormX)
              .putFloat("desk_switch_y_v1", this.savedNormY)
              .apply();
          TrailView trail = this.host.overlayView;
          // The trail stops collecting and takes the current length and time; a frame is scheduled
          // only if glow or points remain.
          if (trail != null) {
            trail.running = false;
            trail.lastFrameTime = SystemClock.uptimeMillis();
            trail.frameTime = trail.lastFrameTime;
            trail.padding = trail.remainingLength;
            if (trail.glowAlpha > 0.0f || !trail.points.isEmpty()) {
              trail.scheduleFrame();
            }
          }
        } else {
          TrailView trail = this.host.overlayView;
          if (trail != null) {
            trail.stop();
          }
          // A release within slop is a tap and toggles the layout.
          performClick();
        }
      }
      this.pressed = false;
      removeCallbacks(this.pressRunnable);
      updateBlurBackground();
      return true;
    }
    if (action == MotionEvent.ACTION_CANCEL) {
      setTranslationX(this.startTranslationX);
      setTranslationY(this.startTranslationY);
      this.pressed = false;
      this.touchLocked = true;
      TrailView trail = this.host.overlayView;
      if (trail != null) {
        trail.stop();
      }
      getParent().requestDisallowInterceptTouchEvent(false);
      removeCallbacks(this.pressRunnable);
      updateBlurBackground();
      return true;
    }
    if (action == MotionEvent.ACTION_POINTER_DOWN) {
      // A second finger locks and snaps back but leaves pressed set, so the following up counts as
      // neither tap nor drag.
      this.touchLocked = true;
      setTranslationX(this.startTranslationX);
      setTranslationY(this.startTranslationY);
      TrailView trail = this.host.overlayView;
      if (trail != null) {
        trail.stop();
      }
      return true;
    }
    return true;
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (!hasFocus) {
      stopSound();
      TrailView trailView = this.host.overlayView;
      if (trailView != null) {
        trailView.stop();
      }
    }
  }

  @Override
  public final void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility != 0) {
      stopSound();
    }
  }

  @Override
  public final boolean performClick() {
    // Every click toggles the layout, including accessibility clicks; only the sound depends on
    // visibility, focus, a loaded sample and settings.
    super.performClick();
    ClubLobbyView lobby = this.host;
    lobby.toggleLayoutMode(!lobby.mistTablesV2);
    if (isShown() && getWindowVisibility() == 0 && hasWindowFocus() && this.soundLoaded && isSoundEnabled()) {
      // Stopping the previous stream keeps to one click; a missing pool leaves streamId at 0, read
      // as nothing playing.
      stopSound();
      SoundPool soundPool = this.soundPool;
      this.streamId = soundPool != null ? soundPool.play(this.soundId, 1.0f, 1.0f,
          1, 0, 1.0f) : 0;
    }
    return true;
  }
}
