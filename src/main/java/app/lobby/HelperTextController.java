/*
 * Manages the caption row under a TextInputLayout. It lazily builds a horizontal indicatorArea
 * whose weighted captionFrame holds the error and helper views, and it switches between caption
 * states, where 1 means error, 2 means helper and anything else means no caption. Durations and
 * easings are resolved from theme motion attributes once, in the constructor. setCaptionState
 * either plays an AnimatorSet assembled by addAnimators or swaps visibility at once, then calls
 * the layout's refresh methods. refreshIndicator clears the error and chooses the next state, and
 * indicatorCount hides the area once its last view is removed.
 */
package app.lobby;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class HelperTextController {
   public LinearLayout indicatorArea;
   /**
    * Counts the views added through addIndicatorView minus those removed; when it reaches zero,
    * indicatorArea is hidden.
    */
   public int indicatorCount;
   public final Context context;
   public final int fastDuration;
   public IndicatorView errorView;
   public int errorTextAppearance;
   public CharSequence errorText;
   public ColorStateList errorTextColor;
   public boolean errorEnabled;
   public Typeface captionTypeface;
   public ColorStateList helperTextColor;
   public final TextInputLayout textInputLayout;
   /**
    * currentState and nextState hold the caption codes read by getCaptionView: 1 for error, 2 for
    * helper, anything else for none.
    */
   public int currentState;
   public int nextState;
   public final int mediumDuration;
   public final int fadeOutDuration;
   public IndicatorView helperTextView;
   public CharSequence helperText;
   public boolean helperTextEnabled;
   public CharSequence helperTextContent;
   public int helperTextAppearance;
   public int helperTextTextAppearanceId;
   public AnimatorSet captionAnimator;
   public FrameLayout captionFrame;
   public final TimeInterpolator fadeInInterpolator;
   public final TimeInterpolator fadeOutInterpolator;
   /**
    * The pixel distance from which an incoming caption slides into place, read from
    * design_textinput_caption_translate_y.
    */
   public final float captionTranslationY;
   public final TimeInterpolator decelerateInterpolator;

   public HelperTextController(TextInputLayout layout) {
      this.context = layout.getContext();
      this.textInputLayout = layout;
      this.captionTranslationY = (float)this.context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
      Context context = this.context;
      // fastDuration times the slide, mediumDuration the fade-in, and fadeOutDuration both the
      // fade-out and the start delay of incoming animators; the numbers are defaults passed with
      // each theme attribute.
      this.fastDuration = GameUtils.resolveMotionDuration(context, R.attr.motionDurationShort4, 217);
      this.mediumDuration = GameUtils.resolveMotionDuration(context, R.attr.motionDurationMedium4, 167);
      this.fadeOutDuration = GameUtils.resolveMotionDuration(context, R.attr.motionDurationShort4, 167);
      // decelerateInterpolator shapes the slide, fadeInInterpolator the fade-in and
      // fadeOutInterpolator the fade-out; the last two are given linear as their second value.
      this.decelerateInterpolator = GameUtils.resolveMotionEasing(context, R.attr.motionEasingEmphasizedDecelerateInterpolator, InterpolatorUtils.standard);
      LinearInterpolator linear = InterpolatorUtils.linear;
      this.fadeInInterpolator = GameUtils.resolveMotionEasing(context, R.attr.motionEasingEmphasizedDecelerateInterpolator, linear);
      this.fadeOutInterpolator = GameUtils.resolveMotionEasing(context, R.attr.motionEasingLinearInterpolator, linear);
   }

   // Adds the fade (and, when moving between captions, slide) animators for one caption view.
   public final void addAnimators(ArrayList animators, boolean enabled, IndicatorView view, int captionState, int fromState, int toState) {
      // Only a caption involved in the transition gets animators: its view must be non-null and
      // enabled, and its state must equal either fromState or toState.
      if(view != null && enabled && (captionState == toState || captionState == fromState)) {
         boolean showing;
         if(toState == captionState) {
            showing = true;
         } else {
            showing = false;
         }

         float targetAlpha;
         if(showing) {
            targetAlpha = 1.0F;
         } else {
            targetAlpha = 0.0F;
         }

         ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{targetAlpha});
         int fadeOutDuration = this.fadeOutDuration;
         long duration;
         if(showing) {
            duration = (long)this.mediumDuration;
         } else {
            duration = (long)fadeOutDuration;
         }

         fade.setDuration(duration);
         TimeInterpolator interpolator;
         if(showing) {
            interpolator = this.fadeInInterpolator;
         } else {
            interpolator = this.fadeOutInterpolator;
         }

         fade.setInterpolator(interpolator);
         // When another caption is leaving (fromState not 0), the incoming fade waits
         // fadeOutDuration so the old caption clears first. For example, going from error to
         // helper with a 167 ms fade-out starts the helper fade at 167 ms.
         if(captionState == toState && fromState != 0) {
            fade.setStartDelay((long)fadeOutDuration);
         }

         animators.add(fade);
         if(toState == captionState && fromState != 0) {
            // The incoming caption slides from captionTranslationY pixels above its rest position
            // down to 0, over fastDuration, with the same delay as its fade.
            ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{-this.captionTranslationY, 0.0F});
            slide.setDuration((long)this.fastDuration);
            slide.setInterpolator(this.decelerateInterpolator);
            slide.setStartDelay((long)fadeOutDuration);
            animators.add(slide);
         }
      }

   }

   /**
    * Maps a state code to its view: 1 gives errorView, 2 gives helperTextView, and anything else
    * gives null, so callers must handle state 0.
    */
   public final TextView getCaptionView(int captionState) {
      TextView captionView;
      if(captionState != 1) {
         if(captionState != 2) {
            captionView = null;
         } else {
            captionView = this.helperTextView;
         }
      } else {
         captionView = this.errorView;
      }

      return captionView;
   }

   /**
    * Clears the error text and cancels any running caption animation. If the error was showing, it
    * moves to the helper caption when helper text is enabled and non-empty, and to no caption
    * otherwise.
    */
   public final void refreshIndicator() {
      this.errorText = null;
      this.cancelAnimator();
      if(this.currentState == 1) {
         if(this.helperTextEnabled && !TextUtils.isEmpty(this.helperTextContent)) {
            this.nextState = 2;
         } else {
            this.nextState = 0;
         }
      }

      // The error view's text is compared against an empty string, so a visible error message
      // counts as a change and can animate away.
      this.setCaptionState(this.currentState, this.nextState, this.shouldAnimateCaption(this.errorView, ""));
   }

   /**
    * Does nothing when the two states match. In the animated path, currentState is not assigned
    * here; CaptionAnimatorListener is handed both states and both views instead.
    */
   public final void setCaptionState(int fromState, int toState, boolean animate) {
      if(fromState != toState) {
         if(animate) {
            AnimatorSet set = new AnimatorSet();
            this.captionAnimator = set;
            ArrayList<Animator> animators = new ArrayList<>();
            this.addAnimators(animators, this.helperTextEnabled, this.helperTextView, 2, fromState, toState);
            this.addAnimators(animators, this.errorEnabled, this.errorView, 1, fromState, toState);
            int count = animators.size();
            long totalDuration = 0L;

            // The total length is the largest delay plus duration among the animators. For
            // example, a 167 ms delay with a 217 ms slide gives 384 ms.
            for(int index = 0; index < count; ++index) {
               Animator animator = animators.get(index);
               long startDelay = animator.getStartDelay();
               totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
            }

            // A 0-to-0 int animator spanning that total is inserted at index 0 and played together
            // with the caption animators.
            ValueAnimator spacer = ValueAnimator.ofInt(new int[]{0, 0});
            spacer.setDuration(totalDuration);
            animators.add(0, spacer);
            set.playTogether(animators);
            TextView fromView = this.getCaptionView(fromState);
            TextView toView = this.getCaptionView(toState);
            set.addListener(new CaptionAnimatorListener(this, toState, fromView, fromState, toView));
            set.start();
         } else if(fromState != toState) {
            TextView captionView;
            if(toState != 0) {
               captionView = this.getCaptionView(toState);
               if(captionView != null) {
                  captionView.setVisibility(0);
                  captionView.setAlpha(1.0F);
               }
            }

            if(fromState != 0) {
               captionView = this.getCaptionView(fromState);
               if(captionView != null) {
                  captionView.setVisibility(4);
                  if(fromState == 1) {
                     captionView.setText((CharSequence)null);
                  }
               }
            }

            this.currentState = toState;
         }

         // These three layout calls run after both the animated and the immediate path, in this
         // order.
         this.textInputLayout.r();
         this.textInputLayout.u(animate, false);
         this.textInputLayout.x();
      }
   }

   /**
    * The first call builds the row: a horizontal LinearLayout added at MATCH_PARENT width and
    * WRAP_CONTENT height, holding a captionFrame with zero width and weight 1 that takes up the
    * spare width.
    */
   public final void addIndicatorView(IndicatorView view, int index) {
      if(this.indicatorArea == null && this.captionFrame == null) {
         Context context = this.context;
         this.indicatorArea = new LinearLayout(context);
         this.indicatorArea.setOrientation(0);
         this.textInputLayout.addView(this.indicatorArea, -1, -2);
         this.captionFrame = new FrameLayout(context);
         LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
         this.indicatorArea.addView(this.captionFrame, frameParams);
         // Padding is copied from the edit text, so it is only set here when an edit text already
         // exists.
         if(this.textInputLayout.getEditText() != null) {
            this.updateIndicatorPadding();
         }
      }

      // Indexes 0 and 1 share captionFrame and overlap in one slot. Any other index is appended to
      // the row at wrap-content size, after the frame.
      if(index != 0 && index != 1) {
         LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-2, -2);
         this.indicatorArea.addView(view, viewParams);
      } else {
         this.captionFrame.setVisibility(0);
         this.captionFrame.addView(view);
      }

      this.indicatorArea.setVisibility(0);
      ++this.indicatorCount;
   }

   public final void cancelAnimator() {
      AnimatorSet animator = this.captionAnimator;
      if(animator != null) {
         animator.cancel();
      }

   }

   /**
    * Must mirror the index choice in addIndicatorView so that the view is removed from the parent
    * it was added to. The area turns GONE once the count reaches zero.
    */
   public final void removeIndicatorView(IndicatorView view, int index) {
      LinearLayout area = this.indicatorArea;
      if(area != null) {
         FrameLayout frame = this.captionFrame;
         // If captionFrame was never created, the view is removed from the row itself.
         if(index != 0 && index != 1 || frame == null) {
            area.removeView(view);
         } else {
            frame.removeView(view);
         }

         int remaining = this.indicatorCount - 1;
         this.indicatorCount = remaining;
         LinearLayout currentArea = this.indicatorArea;
         if(remaining == 0) {
            currentArea.setVisibility(8);
         }
      }

   }

   /**
    * Lines the row up with the edit text's horizontal padding. Under a large font setting, the
    * start, end and top padding switch to the font_1_3 dimensions.
    */
   public final void updateIndicatorPadding() {
      if(this.indicatorArea != null) {
         TextInputLayout layout = this.textInputLayout;
         if(layout.getEditText() != null) {
            View editText = layout.getEditText();
            Context context = this.context;
            boolean largeFont = CommonUtils2.isLargeFont(context);
            LinearLayout area = this.indicatorArea;
            Field cachedField = ReflectionCache.cachedField;
            int paddingStart = editText.getPaddingStart();
            int start;
            if(largeFont) {
               start = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
            } else {
               start = paddingStart;
            }

            int top = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
            if(largeFont) {
               top = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top);
            }

            int end = editText.getPaddingEnd();
            if(largeFont) {
               end = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal);
            }

            area.setPaddingRelative(start, top, end, 0);
         }
      }

   }

   public final boolean shouldAnimateCaption(IndicatorView view, CharSequence text) {
      Field cachedField = ReflectionCache.cachedField;
      TextInputLayout layout = this.textInputLayout;
      boolean animate;
      // Animates only when the layout is laid out and enabled and something changes: the state
      // differs, the view is missing, or its text differs from text.
      if(layout.isLaidOut() && layout.isEnabled() && (this.nextState != this.currentState || view == null || !TextUtils.equals(view.getText(), text))) {
         animate = true;
      } else {
         animate = false;
      }

      return animate;
   }
}
