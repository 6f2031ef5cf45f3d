/*
 * Builds the avatar crop dialog as a full-screen shaded overlay that holds one card of fixed
 * 420×430 pixel design size (cropHolder). The constructor creates the AvatarCropView, stores it in
 * the dialog's cropView field and reads it back to place it, so the dialog must supply source and
 * onRetake before this view is built. The title, hint, buttons and crop area all go into the card
 * at absolute offsets through addPositioned. onMeasure measures the card at exactly its design
 * size. onLayout lays it out at that size, then scales it uniformly to fit within 80% of the width
 * and 84% of the height and centres it with translation, so the inner offsets never change with
 * screen size.
 */
package app.lobby;

import java.util.List;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

public final class AvatarCropDialogView extends FrameLayout {
    /**
     * Parent of every child view; addPositioned adds to this card, not to the overlay, so the
     * whole card scales as one unit in onLayout.
     */
    public final FrameLayout cropHolder;
    public final Button confirmButton;
    public final Button cancelButton;
    /**
     * Unscaled design size of the card in pixels; it must match the layout params given when the
     * card is added, and both onMeasure and onLayout depend on it.
     */
    public final int cropWidth;
    public final int cropHeight;

    public AvatarCropDialogView(final AvatarCropDialog avatarCropDialog) {
        super(avatarCropDialog.getContext());
        final int argb = Color.rgb(23, 62, 62);
        final int argb2 = Color.rgb(65, 83, 81);
        Context context = getContext();
        this.cropHolder = new FrameLayout(context);
        TextView titleView = createTextView("\u88c1\u526a\u5934\u50cf", 25, argb, true);
        TextView hintView = createTextView("\u62d6\u52a8\u8c03\u6574 \u00b7 \u53cc\u6307\u7f29\u653e", 13, argb2, false);
        // Each button gets a DismissAction3 with its own index: 0 for close, 1 for reselect, 2 for
        // cancel and 3 for confirm; what each index does is decided inside DismissAction3.
        Button closeButton = createButton("\u00d7", 26, argb2, "关闭头像裁剪", new DismissAction3(avatarCropDialog, 0));
        Button reselectButton = createButton("重新选图", 14, argb, "重新选图", new DismissAction3(avatarCropDialog, 1));
        this.cancelButton = createButton("取消", 18, argb2, "取消", new DismissAction3(avatarCropDialog, 2));
        this.confirmButton = createButton("使用头像", 19, -1, "使用头像", new DismissAction3(avatarCropDialog, 3));
        this.cropWidth = 420;
        this.cropHeight = 430;
        setBackgroundColor(Theme.shadowColor);
        // A clickable overlay takes the touches that fall outside the card, so they do not reach
        // the views behind the dialog.
        setClickable(true);
        ReflectionCache.setAccessibilityTitle(this, "裁剪头像");
        FrameLayout frameLayout = this.cropHolder;
        frameLayout.setBackground(roundedBackground(14.0f, -1552, -2176079));
        // Outline clipping makes children follow the card's 14px rounded corners instead of
        // drawing square over them.
        frameLayout.setClipToOutline(true);
        frameLayout.setElevation(7.0f);
        frameLayout.setClickable(true);
        frameLayout.setSoundEffectsEnabled(false);
        addView(frameLayout, new FrameLayout.LayoutParams(420, 430));
        new ViewPropertyAdapter(R.id.tag_accessibility_heading, Boolean.class, 0, 28, 2).set(titleView, Boolean.TRUE);
        Context context2 = getContext();
        GameUtils.checkNotNullExpressionValue(context2, "getContext(...)");
        AvatarCropView cropView = new AvatarCropView(context2, avatarCropDialog.source, Color.argb(122, 0, 0, 0), true);
        cropView.setBackground(roundedBackground(8.0f, -659741, 0));
        cropView.setClipToOutline(true);
        cropView.setContentDescription("头像裁剪区域，拖动调整位置，双指放大缩小");
        // Publishes the crop view to the dialog; the placement code further down reads it back
        // from this field, not from the local.
        avatarCropDialog.cropView = cropView;
        // 8 is GONE and 0 is VISIBLE, so the reselect button exists only when the dialog was given
        // an onRetake callback.
        reselectButton.setVisibility(avatarCropDialog.onRetake == null ? 8 : 0);
        // Picture icon drawn next to the "reselect" label
        Path iconPath = new Path();
        iconPath.moveTo(3.2f, 15.1f);
        iconPath.lineTo(3.2f, 5.5f);
        iconPath.quadTo(3.2f, 3.6f, 5.1f, 3.6f);
        iconPath.lineTo(17.4f, 3.6f);
        Path.Direction direction = Path.Direction.CW;
        iconPath.addRoundRect(6.2f, 7.0f, 21.1f, 19.2f, 2.0f, 2.0f, direction);
        iconPath.moveTo(6.8f, 16.5f);
        iconPath.lineTo(10.9f, 12.4f);
        iconPath.lineTo(13.7f, 15.1f);
        iconPath.lineTo(16.1f, 12.8f);
        iconPath.lineTo(20.6f, 16.9f);
        iconPath.addCircle(16.7f, 10.4f, 0.6f, direction);
        // PathShape maps the 24×22 path space onto whatever bounds the drawable gets, here 18×17,
        // so the icon can be resized without editing the coordinates.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new PathShape(iconPath, 24.0f, 22.0f));
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setColor(argb);
        shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
        shapeDrawable.getPaint().setStrokeCap(Paint.Cap.ROUND);
        shapeDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
        shapeDrawable.getPaint().setStrokeWidth(1.7f);
        // setCompoundDrawables uses the drawable's bounds as they are, so without explicit bounds
        // the icon would have zero size.
        shapeDrawable.setBounds(0, 0, 18, 17);
        reselectButton.setLetterSpacing(0.0f);
        reselectButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        reselectButton.setCompoundDrawablePadding(6);
        // The padding computed next reads the 18px icon width and this 6px gap, so both must be
        // set first; with a label measuring 56px the left padding is (160 - (18 + 6 + 56)) / 2 =
        // 40.
        reselectButton.setCompoundDrawables(shapeDrawable, null, null, null);
        // Center icon and label together inside the 160px wide button
        reselectButton.setPadding((int) ((160 - (shapeDrawable.getBounds().width() + reselectButton.getCompoundDrawablePadding() + reselectButton.getPaint().measureText(reselectButton.getText().toString()))) / 2), 0, 0, 0);
        // Below API 28 the confirm button keeps the sans-serif-medium face set in createButton.
        if (Build.VERSION.SDK_INT >= 28) {
            this.confirmButton.setTypeface(UiCompat.semiBold(Typeface.DEFAULT));
        }
        Button button = this.cancelButton;
        button.setBackground(roundedBackground(8.0f, -659741, -3622490));
        Button button2 = this.confirmButton;
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        int[] iArr = {-4826574, -6930142};
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, iArr);
        gradientDrawable.setCornerRadius(8.0f);
        gradientDrawable.setStroke(1, -7651289);
        button2.setBackground(gradientDrawable);
        // Alias of the confirm button, used with the cancel button in the inset loop below.
        Button button3 = this.confirmButton;
        // Offsets are in unscaled card pixels; for example, the close button spans x 369 to 413,
        // inside the 420px card width.
        addPositioned(titleView, 56, 12, 308, 36);
        addPositioned(hintView, 62, 47, 296, 20);
        addPositioned(closeButton, 369, 7, 44, 44);
        AvatarCropView cropView2 = avatarCropDialog.cropView;
        // The field was filled above, so this branch only runs if the dialog's cropView was
        // cleared in between; GameUtils reports the field name and throws.
        if (cropView2 == null) {
            GameUtils.throwUninitialized("cropView");
            throw null;
        }
        // A 256px square centred horizontally: (420 - 256) / 2 = 82.
        addPositioned(cropView2, 82, 77, 256, 256);
        addPositioned(reselectButton, 130, 336, 160, 34);
        // Must run after both backgrounds are assigned. The 6px top and bottom insets draw a 50 -
        // 6 - 6 = 38px high background, while the full 50px height still takes touches.
        for (Button button4 : (List<Button>) CollectionUtilsKt.listOf(new Button[]{button, button3})) {
            Drawable background = button4.getBackground();
            button4.setBackground(new InsetDrawable(background, 0, 6, 0, 6));
        }
        // Cancel spans x 30 to 168 and confirm x 180 to 390, which leaves a 12px gap and 30px
        // margins on both sides of the 420px card.
        addPositioned(this.cancelButton, 30, 372, 138, 50);
        addPositioned(this.confirmButton, 180, 372, 210, 50);
    }

    /**
     * A stroke colour of 0 means no border, as the crop view passes; the radius value goes
     * unchanged to setCornerRadius.
     */
    public static GradientDrawable roundedBackground(float radiusDp, int color, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radiusDp);
        if (strokeColor != 0) {
            gradientDrawable.setStroke(1, strokeColor);
        }
        return gradientDrawable;
    }

    /**
     * Clears the default button background, tint, padding, minimum size and caps so that size and
     * look come only from the caller and addPositioned. Text size unit 0 is pixels. The click goes
     * through AppUtils.setClickListenerNoSound wrapped in ActionClickListener2(2, onClick).
     */
    public final Button createButton(String text, int textSizePx, int textColor, String contentDescription, ValueProvider onClick) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setContentDescription(contentDescription);
        button.setGravity(17);
        button.setTypeface(Typeface.create("sans-serif-medium", 0));
        button.setIncludeFontPadding(false);
        button.setSingleLine();
        button.setAllCaps(false);
        button.setBackground(null);
        button.setBackgroundTintList(null);
        button.setPadding(0, 0, 0, 0);
        button.setMinHeight(0);
        button.setMinWidth(0);
        button.setTextColor(textColor);
        button.setTextSize(0, textSizePx);
        // Slight shrink while pressed, restore on release
        StateListAnimator stateListAnimator = new StateListAnimator();
        // The pressed animation needs both pressed and enabled, so a disabled button does not
        // shrink. The empty state set matches everything and must be added last, because
        // StateListAnimator uses the first state that matches.
        int[] pressedState = {android.R.attr.state_pressed, android.R.attr.state_enabled};
        ObjectAnimator pressedAnimator = ObjectAnimator.ofPropertyValuesHolder(button, PropertyValuesHolder.ofFloat(View.SCALE_X, 0.965f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.965f));
        pressedAnimator.setDuration(75L);
        stateListAnimator.addState(pressedState, pressedAnimator);
        ObjectAnimator releasedAnimator = ObjectAnimator.ofPropertyValuesHolder(button, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f));
        releasedAnimator.setDuration(130L);
        stateListAnimator.addState(new int[0], releasedAnimator);
        button.setStateListAnimator(stateListAnimator);
        AppUtils.setClickListenerNoSound(button, new ActionClickListener2(2, onClick));
        return button;
    }

    /**
     * Gravity 17 centres the text and unit 0 means the size is in pixels. A semi-bold request uses
     * UiCompat.semiBold on API 28+ and sans-serif-medium below that; otherwise plain sans-serif is
     * used.
     */
    public final TextView createTextView(String text, int textSizePx, int textColor, boolean semiBold) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setIncludeFontPadding(false);
        textView.setGravity(17);
        boolean useRobotoMedium = semiBold && Build.VERSION.SDK_INT >= 28;
        Typeface regular = Typeface.DEFAULT;
        regular = useRobotoMedium ? UiCompat.semiBold(regular)
                : Typeface.create(semiBold ? "sans-serif-medium" : "sans-serif", 0);
        textView.setTypeface(regular);
        textView.setTextColor(textColor);
        textView.setTextSize(0, textSizePx);
        return textView;
    }

    /**
     * Gravity 51 is TOP|LEFT, so the margins act as absolute x and y inside the card's unscaled
     * coordinate space.
     */
    public final void addPositioned(View child, int x, int y, int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, 51);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        cropHolder.addView(child, layoutParams);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float width = getWidth() * 0.8f;
        int cropWidth = this.cropWidth;
        float min = Math.min(width / cropWidth, (getHeight() * 0.84f) / this.cropHeight);
        FrameLayout frameLayout = this.cropHolder;
        frameLayout.layout(0, 0, cropWidth, cropHeight);
        // With a pivot of (0,0) the scale grows from the card's top-left, so the translation alone
        // sets where the card lands.
        frameLayout.setPivotX(0.0f);
        frameLayout.setPivotY(0.0f);
        frameLayout.setScaleX(min);
        frameLayout.setScaleY(min);
        frameLayout.setTranslationX((getWidth() - (cropWidth * min)) / 2.0f);
        frameLayout.setTranslationY((getHeight() - (cropHeight * min)) / 2.0f);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the parent's offered sizes whatever the spec mode, and measures the card at
        // exactly its design size no matter how much space there is.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        this.cropHolder.measure(MeasureSpec.makeMeasureSpec(this.cropWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.cropHeight, MeasureSpec.EXACTLY));
    }
}
