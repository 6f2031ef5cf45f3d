/*
 * A horizontal strip at the start of a TextInputLayout that holds a checkable start icon followed
 * by a prefix text view. The constructor reads the icon drawable, tint, size, scale type and
 * prefix text from the TypedArray stored in lobbyUi.source, then adds both children. Visibility
 * changes flow one way: setStartIconDrawable toggles the icon through setIconVisible, which
 * recomputes padding and then calls updateVisibility. updateVisibility shows the strip whenever
 * either child shows and then calls inputLayout.q(). The prefix padding follows the EditText held
 * in inputLayout.d and is refreshed on every measure.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnevio.chesslobby.online.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

public final class InputPrefixLayout extends LinearLayout {
    public final TextInputLayout inputLayout;
    public View.OnLongClickListener longClickListener;
    public ImageView.ScaleType iconScaleType;
    public int iconSize;
    public ColorStateList iconTint;
    public PorterDuff.Mode iconTintMode;
    /**
     * Null rather than empty when there is no prefix text, which updateVisibility treats as
     * hidden.
     */
    public CharSequence prefixText;
    /**
     * When true, this hides the prefix text even if prefixText is set; only updateVisibility reads
     * it.
     */
    public boolean suppressed;
    public final CheckableImageButton startIconView;
    public final IndicatorView prefixTextView;

    public InputPrefixLayout(TextInputLayout inputLayout, LobbyUi lobbyUi) {
        super(inputLayout.getContext());
        CheckableImageButton checkableImageButton = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, (ViewGroup) this, false);
        this.startIconView = checkableImageButton;
        IndicatorView indicatorView = new IndicatorView(getContext(), null);
        this.prefixTextView = indicatorView;
        this.inputLayout = inputLayout;
        // Starts GONE (8) and horizontal (0), with wrap-content width, parent height and
        // Gravity.START (8388611); updateVisibility decides later whether it shows.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        // With a large font the icon's end margin drops to 0, which also removes that margin from
        // getTotalWidth.
        if (CommonUtils2.isLargeFont(getContext())) {
            ((ViewGroup.MarginLayoutParams) checkableImageButton.getLayoutParams()).setMarginEnd(0);
        }
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        checkableImageButton.setOnClickListener(null);
        AppUtils.updateClickable(checkableImageButton, onLongClickListener);
        this.longClickListener = null;
        checkableImageButton.setOnLongClickListener(null);
        AppUtils.updateClickable(checkableImageButton, null);
        TypedArray typedArray = (TypedArray) lobbyUi.source;
        // Tint and tint mode are stored before the drawable at 66 is set, so that
        // setStartIconDrawable can apply them.
        if (typedArray.hasValue(69)) {
            this.iconTint = CommonUtils2.resolveColorStateListCompat(getContext(), lobbyUi, 69);
        }
        if (typedArray.hasValue(70)) {
            this.iconTintMode = MahjongScoring.parseTintMode(typedArray.getInt(70, -1), null);
        }
        if (typedArray.hasValue(66)) {
            setStartIconDrawable(lobbyUi.getDrawableAttr(66));
            // The content description is replaced only when it is a different object; checkable
            // defaults to true and is read only when a drawable is given.
            if (typedArray.hasValue(65)) {
                CharSequence text = typedArray.getText(65);
                if (checkableImageButton.getContentDescription() != text) {
                    checkableImageButton.setContentDescription(text);
                }
            }
            checkableImageButton.setCheckable(typedArray.getBoolean(64, true));
        }
        // The size falls back to the minimum touch target dimension, and a negative size throws.
        // Minimum width and height are set only when the size differs from iconSize, which starts
        // at 0.
        int dimensionPixelSize = typedArray.getDimensionPixelSize(67, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size));
        if (dimensionPixelSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (dimensionPixelSize != this.iconSize) {
            this.iconSize = dimensionPixelSize;
            checkableImageButton.setMinimumWidth(dimensionPixelSize);
            checkableImageButton.setMinimumHeight(dimensionPixelSize);
        }
        if (typedArray.hasValue(68)) {
            ImageView.ScaleType scaleType = AppUtils.toScaleType(typedArray.getInt(68, -1));
            this.iconScaleType = scaleType;
            checkableImageButton.setScaleType(scaleType);
        }
        indicatorView.setVisibility(8);
        indicatorView.setId(R.id.textinput_prefix_text);
        indicatorView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        Field field = ReflectionCache.cachedField;
        // Live region 1 (polite) lets accessibility services announce changes to the prefix text.
        indicatorView.setAccessibilityLiveRegion(1);
        indicatorView.setTextAppearance(typedArray.getResourceId(60, 0));
        if (typedArray.hasValue(61)) {
            indicatorView.setTextColor(lobbyUi.getColorStateListAttr(61));
        }
        CharSequence text2 = typedArray.getText(59);
        // An empty or missing text is stored as null so the prefix view is hidden, while the view
        // itself still receives the raw text.
        this.prefixText = TextUtils.isEmpty(text2) ? null : text2;
        indicatorView.setText(text2);
        updateVisibility();
        // The icon is added first, so it sits before the prefix text in the row.
        addView(checkableImageButton);
        addView(indicatorView);
    }

    /**
     * Adds the icon's measured width and end margin only while the icon is VISIBLE, plus the
     * strip's and the prefix view's start padding. For example, a 48 px icon with a 4 px margin,
     * no strip padding and no prefix padding gives 52. The result is valid only after a measure
     * pass.
     */
    public final int getTotalWidth() {
        int i;
        CheckableImageButton checkableImageButton = this.startIconView;
        if (checkableImageButton.getVisibility() == 0) {
            i = ((ViewGroup.MarginLayoutParams) checkableImageButton.getLayoutParams()).getMarginEnd() + checkableImageButton.getMeasuredWidth();
        } else {
            i = 0;
        }
        Field field = ReflectionCache.cachedField;
        return this.prefixTextView.getPaddingStart() + getPaddingStart() + i;
    }

    /**
     * A non-null drawable is tinted, then shown, then given its tint state; null hides the icon
     * and clears both listeners and the content description.
     */
    public final void setStartIconDrawable(Drawable drawable) {
        CheckableImageButton checkableImageButton = this.startIconView;
        checkableImageButton.setImageDrawable(drawable);
        if (drawable != null) {
            AppUtils.applyEndIconTint(this.inputLayout, checkableImageButton, this.iconTint, this.iconTintMode);
            setIconVisible(true);
            AppUtils.applyIconTintState(this.inputLayout, checkableImageButton, this.iconTint);
            return;
        }
        setIconVisible(false);
        View.OnLongClickListener onLongClickListener = this.longClickListener;
        checkableImageButton.setOnClickListener(null);
        AppUtils.updateClickable(checkableImageButton, onLongClickListener);
        this.longClickListener = null;
        checkableImageButton.setOnLongClickListener(null);
        AppUtils.updateClickable(checkableImageButton, null);
        if (checkableImageButton.getContentDescription() != null) {
            checkableImageButton.setContentDescription(null);
        }
    }

    /**
     * Acts only when the requested state differs from the current one, and padding is recomputed
     * before updateVisibility runs.
     */
    public final void setIconVisible(boolean visible) {
        View view = this.startIconView;
        if ((view.getVisibility() == 0) != visible) {
            view.setVisibility(visible ? 0 : 8);
            updatePadding();
            updateVisibility();
        }
    }

    /**
     * With the icon visible the prefix needs no start padding; otherwise it copies the EditText's
     * start padding. Top and bottom padding match the EditText's compound padding, and the end
     * padding is the fixed prefix-to-text dimension. Does nothing while inputLayout.d is null.
     */
    public final void updatePadding() {
        int paddingStart;
        EditText editText = this.inputLayout.d;
        if (editText == null) {
            return;
        }
        if (this.startIconView.getVisibility() == 0) {
            paddingStart = 0;
        } else {
            Field field = ReflectionCache.cachedField;
            paddingStart = editText.getPaddingStart();
        }
        int compoundPaddingTop = editText.getCompoundPaddingTop();
        int dimensionPixelSize = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int compoundPaddingBottom = editText.getCompoundPaddingBottom();
        Field field = ReflectionCache.cachedField;
        this.prefixTextView.setPaddingRelative(paddingStart, compoundPaddingTop, dimensionPixelSize, compoundPaddingBottom);
    }

    public final void updateVisibility() {
        // The prefix shows (0) only when prefixText is non-null and not suppressed, and the strip
        // is GONE only when both the icon and the prefix are hidden.
        int i = (this.prefixText == null || this.suppressed) ? 8 : 0;
        setVisibility((this.startIconView.getVisibility() == 0 || i == 0) ? 0 : 8);
        this.prefixTextView.setVisibility(i);
        this.inputLayout.q();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is refreshed after each measure so it tracks the EditText's current padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePadding();
    }
}
