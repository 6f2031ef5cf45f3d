package app.lobby;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.lang.reflect.Field;

/** Scrolls a list while a touch is held near one of its edges. */
public final class AutoScrollTouchListener implements View.OnTouchListener {
  /**
   * The system tap timeout becomes the delay before the first scroll of a gesture.
   */
  public static final int tapTimeout = ViewConfiguration.getTapTimeout();
  public final ListView listView;
  public final AlphaTimeline scrollState;
  public final AccelerateInterpolator interpolator;
  public TaskRunner2 flingRunnable;
  public boolean touching;
  public boolean started;
  public boolean active;
  public boolean animationRunning;
  public boolean enabled;
  public final int edgeMode;
  public final int delayTime;

  public final float[] edgeRatios;
  public final float[] maxScroll;
  public final float[] accelerationScale;
  public final float[] minVelocity;
  public final float[] maxVelocity;

  public final PopupList list;

  public static float clamp(float value, float min, float max) {
    if (value > max) {
      return max;
    } else if (value < min) {
      return min;
    }
    return value;
  }

  /** @param list The list to which to apply the auto-scroll */
  public AutoScrollTouchListener(PopupList list) {
    AlphaTimeline scrollState = new AlphaTimeline();
    scrollState.startTime = Long.MIN_VALUE;
    scrollState.endTime = -1L;
    scrollState.deltaTime = 0L;
    this.scrollState = scrollState;
    this.interpolator = new AccelerateInterpolator();
    this.edgeRatios = new float[] { 0f, 0f };
    this.maxScroll = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
    this.accelerationScale = new float[] { 0f, 0f };
    this.minVelocity = new float[] { 0f, 0f };
    this.maxVelocity = new float[] { Float.MAX_VALUE, Float.MAX_VALUE };
    this.listView = list;
    float density = Resources.getSystem().getDisplayMetrics().density;
    // (int)(1575 * density + 0.5) / 1000. At density 2.0 this gives 3150 / 1000 = 3.15.
    float maxValue = (int) (1575.0f * density + 0.5f) / 1000.0f;
    this.maxVelocity[0] = maxValue;
    this.maxVelocity[1] = maxValue;
    // Same rounding: at density 2.0, 315 becomes 630 / 1000 = 0.63.
    float minValue = (int) (density * 315.0f + 0.5f) / 1000.0f;

    minVelocity[0] = minValue;
    minVelocity[1] = minValue;
    // Mode 1 keeps full strength for touches beyond the edge only while scrolling runs.
    this.edgeMode = 1;
    this.maxScroll[0] = Float.MAX_VALUE;
    this.maxScroll[1] = Float.MAX_VALUE;
    // Edge zones are 20% of the view size on each axis, and maxScroll leaves that inset uncapped.
    this.edgeRatios[0] = 0.2f;
    this.edgeRatios[1] = 0.2f;
    this.accelerationScale[0] = 0.001f;
    this.accelerationScale[1] = 0.001f;
    this.delayTime = tapTimeout;
    this.scrollState.fadeInDuration = 500;
    this.scrollState.startDelay = 500;
    this.list = list;
  }

  /**
   * @param value The edge value.
   * @param maxInset The maximum edge inset.
   * @return The value between 0 and 1, where 1 indicates the touch is at the outer edge.
   */
  public final float computeEdgeValue(float value, float maxInset) {
    // A zero inset means no edge zone, which also avoids dividing by zero.
    if (maxInset == 0) {
      return 0f;
    }
    switch (edgeMode) {
      case 0:
      case 1:
        if (value < maxInset) {
          if (value >= 0) {
            // Linear ramp from 0 at the inner boundary to 1 at the edge: value 10 with inset 40
            // gives 0.75.
            return 1f - (value / maxInset);
          } else if (animationRunning && edgeMode == 1) {
            return 1f;
          }
        }
        return 0f;
      case 2:
        if (value < 0) {
          return value / -maxInset;
        }
        return 0f;
      default:
        return 0f;
    }
  }

  /**
   * @param axisIndex The horizontal or vertical index of the axis
   * @param value The distance of the touch point to the axis origin
   * @param size The size of the axis
   * @param listSize The size of the list that needs to be scrolled on the same axis
   * @return The number of pixels that the list needs to be scrolled. The value is negative to scroll
   *         left or to top and positive to scroll right or down.
   */
  public final float computeEdgeDelta(int axisIndex, float value, float size, float listSize) {
    // Compute and clamp inset for each edge relative to the view size
    float edgeInset = clamp(edgeRatios[axisIndex] * size, 0f, maxScroll[axisIndex]);
    float leadingValue = computeEdgeValue(value, edgeInset);
    // Far-edge strength minus near-edge strength. Positive scrolls toward the end, negative toward
    // the start, and the middle gives 0.
    float edgeValue = computeEdgeValue(size - value, edgeInset) - leadingValue;

    AccelerateInterpolator interpolator = this.interpolator;
    float interpolated;
    float edgeValPassed;
    if (edgeValue < 0f) {
      // The interpolator only sees non-negative input, so the sign is stripped before the call and
      // restored after.
      interpolated = -interpolator.getInterpolation(-edgeValue);
      edgeValPassed = clamp(interpolated, -1f, 1f);
    } else if (!(edgeValue > 0f)) {
      edgeValPassed = 0f;
    } else {
      interpolated = interpolator.getInterpolation(edgeValue);
      edgeValPassed = clamp(interpolated, -1f, 1f);
    }
    if (edgeValPassed == 0f) {
      return 0f;
    }
    // Multiply velocity with list size
    float scaledAccel = accelerationScale[axisIndex] * listSize;
    float minVal = minVelocity[axisIndex];
    float maxVal = maxVelocity[axisIndex];

    if (edgeValPassed > 0f) {
      return clamp(edgeValPassed * scaledAccel, minVal, maxVal);
    }
    return -clamp(-edgeValPassed * scaledAccel, minVal, maxVal);
  }

  /** Ends the current auto-scroll on touch release or cancel. */
  public final void updateScrollState() {
    // While a scroll is active, release only clears animationRunning and leaves the fade timing
    // untouched.
    boolean isActive = active;
    if (isActive) {
      animationRunning = false;
      return;
    }
    AlphaTimeline alphaTimeline = this.scrollState;
    long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
    // Elapsed time since startTime, floored at 0 and capped at startDelay, becomes
    // fadeOutDuration. For example, 200 ms with a 500 delay gives 200.
    int timeDelta = (int) (currentTimeMillis - alphaTimeline.startTime);
    int startDelay = alphaTimeline.startDelay;
    int fadeOutDuration = 0;
    if (timeDelta > startDelay) {
      fadeOutDuration = startDelay;
    } else if (timeDelta >= 0) {
      fadeOutDuration = timeDelta;
    }
    alphaTimeline.fadeOutDuration = fadeOutDuration;
    alphaTimeline.holdAlpha = alphaTimeline.alphaAt(currentTimeMillis);
    alphaTimeline.endTime = currentTimeMillis;
  }

  /** Returns whether the list can still scroll in the current vertical direction. */
  public final boolean canScroll() {
    AlphaTimeline alphaTimeline = this.scrollState;
    float endAlpha = alphaTimeline.endAlpha;
    // Sign of the vertical delta. An endAlpha of 0 gives 0/0 = NaN, which casts to 0, so there is
    // no direction.
    int direction = (int) (endAlpha / Math.abs(endAlpha));
    Math.abs(alphaTimeline.startAlpha);
    if (direction != 0) {
      PopupList popupList = this.list;
      int count = popupList.getCount();
      // An empty adapter has nothing to scroll.
      if (count != 0) {
        int childCount = popupList.getChildCount();
        int firstVisiblePosition = popupList.getFirstVisiblePosition();
        if (direction > 0) {
          // Downward is possible while items lie past the last visible child or the last child
          // extends below the list.
          if (firstVisiblePosition + childCount < count
              || popupList.getChildAt(childCount - 1).getBottom() > popupList.getHeight()) {
            return true;
          }
        } else if (direction < 0 && (firstVisiblePosition > 0 || popupList.getChildAt(0).getTop() < 0)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * @param v The view the touch event has been dispatched to
   * @param event An object representing the finger motion events
   */
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (!enabled) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // DOWN resets started so each new gesture waits the delay again before its first scroll.
        touching = true;
        started = false;
        // fall through
      case MotionEvent.ACTION_MOVE:
        // Axis 0 is horizontal and axis 1 is vertical. canScroll reads only the vertical result.
        float startAlfa = computeEdgeDelta(0, event.getX(), v.getWidth(), listView.getWidth());
        float endAlfa = computeEdgeDelta(1, event.getY(), v.getHeight(), listView.getHeight());
        scrollState.startAlpha = startAlfa;
        scrollState.endAlpha = endAlfa;

        // Starts only when nothing is running and the list can move in the vertical direction.
        if (!animationRunning && canScroll()) {
          if (flingRunnable == null) {
            flingRunnable = new TaskRunner2(1, this);
          }

          animationRunning = true;
          active = true;

          // The first start in a gesture is posted after delayTime so a quick tap does not scroll.
          // Later starts run immediately.
          if (!this.started && this.delayTime > 0) {
            TaskRunner2 wrappedRunnable = flingRunnable;
            Field cachedField = ReflectionCache.cachedField;
            listView.postOnAnimationDelayed(wrappedRunnable, this.delayTime);
          } else {
            flingRunnable.run();
          }
          this.started = true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        updateScrollState();
        break;
      default:
        break;
    }
    // Always returns false so the list still receives the touch for its own handling.
    return false;
  }
}
