/*
 * Feeds each frame of a ValueAnimator into one of three targets, picked by kind: kind 0 writes the
 * value into the scaleY of the PathRecord held by a BottomSheetBehavior, kind 1 turns it into an
 * alpha for a popup's backdrop and shadow, and any other kind hands it to a TextInputLayout.
 */
package app.lobby;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorUpdate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (this.kind) {
            case 0: {
                // Kind 0 redraws only when the scale really changes, so repeated equal frames cost
                // nothing, and a missing record is skipped.
                float value = (Float) animator.getAnimatedValue();
                PathRecord record = ((BottomSheetBehavior) this.target).i;
                if (record != null) {
                    ShapeState state = record.state;
                    if (state.scaleY != value) {
                        state.scaleY = value;
                        record.dirty = true;
                        record.invalidateSelf();
                    }
                }

                return;
            }
            case 1: {
                // A 0 to 1 fraction becomes 0 to 255, truncated: 0.5 gives 127.
                int alpha = (int) ((Float) animator.getAnimatedValue() * 255.0F);
                PopupHolder holder = (PopupHolder) this.target;
                holder.backdrop.setAlpha(alpha);
                holder.shadow.setAlpha(alpha);
                holder.content.invalidate();
                return;
            }
        }

        ((TextInputLayout) this.target).v0.k((Float) animator.getAnimatedValue());
    }

}
