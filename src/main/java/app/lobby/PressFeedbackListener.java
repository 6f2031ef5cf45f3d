/*
 * Gives touch feedback to a view. A listener built with an overlay fades that GradientDrawable's
 * alpha on press and release and ignores variant. Otherwise variant picks a style: an alpha and
 * scale dip, a scale-only dip, manual pressed-state tracking that performs the click itself, two
 * alpha and scale dips with different values, or an alpha-only dip. Variants 2 and 5 return true
 * and consume the gesture; every other path returns false, so the view still handles the event
 * itself. Action codes 0, 1, 2 and 3 are MotionEvent DOWN, UP, MOVE and CANCEL.
 */
package app.lobby;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class PressFeedbackListener implements View.OnTouchListener {
    /**
     * Chooses the feedback style whenever overlay is null.
     */
    public final int variant;

    /** The club lobby chips' pressed overlay (GameDialogs.createTextChip): its alpha fades in on press. */
    public final Splitter animatorRef;
    /**
     * When non-null, the listener only fades this drawable and never animates the view.
     */
    public final android.graphics.drawable.GradientDrawable overlay;

    public PressFeedbackListener(int i) {
        this.variant = i;
        this.animatorRef = null;
        this.overlay = null;
    }

    public PressFeedbackListener(Splitter animatorRef, android.graphics.drawable.GradientDrawable overlay, int i) {
        this.variant = i;
        this.animatorRef = animatorRef;
        this.overlay = overlay;
    }

    /**
     * As GameDialogs.animatePressAlpha: the running fade is cancelled and the new one starts from the
     * current alpha; with animations off the alpha jumps at once.
     */
    private void fadeOverlay(int alpha, long duration) {
        // The animator stored by the previous call is cancelled first, so a quick release cannot
        // be overridden by a press fade that is still running.
        android.animation.ValueAnimator running = (android.animation.ValueAnimator) this.animatorRef.value;
        if (running != null) {
            running.cancel();
        }
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(this.overlay.getAlpha(), alpha);
        animator.setDuration(android.animation.ValueAnimator.areAnimatorsEnabled() ? duration : 0L);
        animator.addUpdateListener(update -> this.overlay.setAlpha((Integer) update.getAnimatedValue()));
        animator.start();
        // Stored so the next call can cancel it.
        this.animatorRef.value = animator;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.overlay != null) {
            // A press darkens the chip a little and a release or cancel clears it; the click
            // itself is left to the view.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // 31 of 255 alpha on press, cleared to 0 on UP or CANCEL; MOVE leaves the overlay
                // as it is.
                fadeOverlay(31, 90L);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                fadeOverlay(0, 160L);
            }
            // Returning false leaves the click to the view.
            return false;
        }
        switch (this.variant) {
            case 0:
                switch (event.getActionMasked()) {
                    case 0:
                        // Variant 0 dims to 0.76 and shrinks to 98.5% on DOWN, then restores both
                        // on UP or CANCEL.
                        view.animate().alpha(0.76f).scaleX(0.985f).scaleY(0.985f).setDuration(120).start();
                        return false;
                    case 1:
                    case 3:
                        view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(120).start();
                        return false;
                    default:
                        return false;
                }
            case 1:
                boolean isEnter = event.getActionMasked() == 0;
                // UP (1) or CANCEL (3), tested through SetOps.setOf; variant 1 only scales, and
                // MOVE starts no animation.
                boolean isExit = (SetOps.setOf(new Integer[]{Integer.valueOf(1), Integer.valueOf(3)}).contains(Integer.valueOf(event.getActionMasked())));
                if (isEnter || isExit) {
                    float factor = isEnter ? 0.985f : 1.0f;
                    view.animate().scaleX(factor).scaleY(factor).setDuration(100).start();
                }
                return false;
            case 2:
                switch (event.getActionMasked()) {
                    case 0:
                        // Variant 2 replaces the view's own press handling: DOWN takes focus and
                        // marks the view pressed.
                        view.requestFocus();
                        view.setPressed(true);
                        break;
                    case 1: {
                        final boolean isPressed = view.isPressed();
                        view.setPressed(false);
                        // The click fires only if the view is still pressed, so a drag that left
                        // the bounds, which clears pressed during MOVE, gives no click.
                        if (isPressed) {
                            view.performClick();
                        }
                        break;
                    }
                    case 2: {
                        // The right and bottom edges count as outside: x equal to the width clears
                        // the pressed state.
                        if (event.getX() < 0.0f || event.getY() < 0.0f
                                || event.getX() >= (float) view.getWidth() || event.getY() >= (float) view.getHeight()) {
                            view.setPressed(false);
                        }
                        break;
                    }
                    case 3:
                        view.setPressed(false);
                        break;
                }
                // Consuming the event means the view's own onTouchEvent does not run, which is why
                // the click is performed here.
                return true;
            case 3: {
                float targetScale;
                float targetAlpha;
                long duration;
                switch (event.getActionMasked()) {
                    case 0:
                        // Variant 3 presses quickly (75 ms to 96.5% scale and 0.9 alpha) and
                        // releases more slowly (180 ms).
                        targetScale = 0.965f;
                        targetAlpha = 0.9f;
                        duration = 75L;
                        break;
                    case 1:
                    case 3:
                        targetScale = 1.0f;
                        targetAlpha = 1.0f;
                        duration = 180L;
                        break;
                    default:
                        return false;
                }

                view.animate()
                        .scaleX(targetScale)
                        .scaleY(targetScale)
                        .alpha(targetAlpha)
                        .setDuration(duration)
                        .start();
                return false;
            }
            case 4: {
                float targetScale;
                float targetAlpha;
                long duration;
                switch (event.getActionMasked()) {
                    case 0:
                        // Variant 4 is a deeper dip (97% scale, 0.82 alpha) with a 160 ms release.
                        targetScale = 0.97f;
                        targetAlpha = 0.82f;
                        duration = 75L;
                        break;
                    case 1:
                    case 3:
                        targetScale = 1.0f;
                        targetAlpha = 1.0f;
                        duration = 160L;
                        break;
                    default:
                        return false;
                }

                view.animate()
                        .scaleX(targetScale)
                        .scaleY(targetScale)
                        .alpha(targetAlpha)
                        .setDuration(duration)
                        .start();
                return false;
            }
            case 5:
                // Variant 5 repeats variant 2's pressed-state tracking and click handling.
                int maskedAction = event.getActionMasked();
                switch (maskedAction) {
                    case 0:
                        view.requestFocus();
                        view.setPressed(true);
                        break;

                    case 1:
                        boolean wasPressed = view.isPressed();
                        view.setPressed(false);
                        if (wasPressed) {
                            view.performClick();
                        }
                        break;

                    case 2:
                        float x = event.getX();
                        float y = event.getY();

                        if (x < 0f || y < 0f || x >= view.getWidth() || y >= view.getHeight()) {
                            view.setPressed(false);
                        }
                        break;

                    case 3:
                        view.setPressed(false);
                        break;
                }

                return true;
            default:
                ViewPropertyAnimator action;
                switch (event.getActionMasked()) {
                    // Any other variant fades alpha only; MOVE and other actions return before an
                    // animation is started.
                    case MotionEvent.ACTION_DOWN:
                        action = view.animate()
                                .alpha(0.72f)
                                .setDuration(90);
                        break;
                    case 1:
                    case 3:
                        action = view.animate()
                                .alpha(1.0f)
                                .setDuration(130);
                        break;
                    default:
                        return false;
                }
                action.start();
                return false;
        }
    }
}
