/*
 * Overlay for renaming the profile nickname: a fixed 1200x200 card holding a title, a single-line
 * input and cancel and confirm buttons, placed on a backdrop that takes its own clicks. refresh is
 * the single place that syncs button enablement, the confirm label and the title with
 * validateNickname and the editing flag. It runs once at construction and is given to the
 * listeners wired up there. onMeasure sizes the card at exactly 1200x200, and onLayout places it
 * at the origin before GameUtils.fitPanelToLayout positions it. Inset changes that move the
 * visible bounds trigger a new layout. The global layout listener is registered only between
 * attach and detach.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.lang.reflect.Field;

public final class NicknameEditView extends FrameLayout {
    public final FrameLayout card;
    public final TextView cancelButton;
    public final LinearLayout confirmButton;
    public final TextView confirmLabel;

    /**
     * While true, refresh disables both buttons and shows the saving label on the confirm button.
     */
    public boolean editing;
    public final int errorColor;
    public final FrameLayout inputWrapper;
    /**
     * Holds the visible bounds seen at the last insets pass, so a layout is requested only when
     * they change.
     */
    public final RectF lastBounds;
    public final GlobalLayoutHandler layoutListener;
    public final EditText nameInput;
    public final ProfileView host;
    public final int textColor;
    public final TextView titleView;

    public NicknameEditView(ProfileView profileView) {
        super(profileView.getContext());
        this.host = profileView;
        this.textColor = Color.rgb(23, 62, 62);
        this.errorColor = Color.rgb(151, 55, 37);
        this.card = new FrameLayout(getContext());
        ProfileView profileView2 = this.host;
        // A semi-bold default typeface is used from API 28 on, and the sans-serif-medium family
        // before that. Both the title and the confirm label use it.
        Typeface typeface = Build.VERSION.SDK_INT >= 28 ? UiCompat.semiBold(Typeface.DEFAULT) : Typeface.create("sans-serif-medium", 0);
        TextView textViewCreateText = ProfileView.createText(profileView2, "修改昵称", 32, this.textColor, false, false, 24);
        textViewCreateText.setTypeface(typeface);
        this.titleView = textViewCreateText;
        this.inputWrapper = new FrameLayout(getContext());
        this.nameInput = new EditText(getContext());
        this.cancelButton = ProfileView.createText(this.host, "取消", 32, Color.rgb(65, 83, 81), false, true, 8);
        this.confirmButton = new LinearLayout(getContext());
        this.confirmLabel = ProfileView.createText(this.host, "确定", 33, -1, false, true, 8);
        this.confirmLabel.setTypeface(typeface);
        this.lastBounds = new RectF();
        setFocusableInTouchMode(true);
        setImportantForAccessibility(2);
        // Clicks on the backdrop go to this listener. The card is clickable, so taps inside the
        // card are consumed there and never reach the backdrop.
        AppUtils.setClickListenerNoSound(this, new SwitchClickListener(this, profileView, 11));
        this.card.setBackground(roundedBackground(22.0f, -1552, -2176079));
        // Clipping to the outline keeps children inside the card's rounded corners.
        this.card.setClipToOutline(true);
        this.card.setElevation(6.0f);
        this.card.setClickable(true);
        this.card.setSoundEffectsEnabled(false);
        this.card.setImportantForAccessibility(2);
        // The card's 1200x200 design size must match the exact specs in onMeasure. The child
        // margins below all fit in it; for example, the confirm button ends at 956 + 204 = 1160.
        addView(this.card, new FrameLayout.LayoutParams(1200, 200));
        TextView textView = this.titleView;
        // Live region 1 is POLITE, so accessibility services announce title changes such as
        // validation errors.
        textView.setAccessibilityLiveRegion(1);
        Field field = ReflectionCache.headingField;
        new ViewPropertyAdapter(R.id.tag_accessibility_heading, Boolean.class, 0, 28, 2).set(textView, Boolean.TRUE);
        textView.setHorizontallyScrolling(false);

        // The text auto-sizes from 23 to 32 in 1-step increments, and unit 0 is pixels, so long
        // error messages shrink to fit the 1030-wide title slot.
        textView.setAutoSizeTextTypeUniformWithConfiguration(23, 32, 1, 0);

        this.card.addView(this.titleView, marginParams(36, 19, 1030, 48));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The activated state must be added before the empty state set. StateListDrawable picks
        // the first match, and the empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, roundedBackground(13.0f, -516, -5541812));
        stateListDrawable.addState(new int[0], roundedBackground(13.0f, -516, -3557475));
        this.inputWrapper.setBackground(stateListDrawable);
        this.inputWrapper.setSoundEffectsEnabled(false);
        this.inputWrapper.setImportantForAccessibility(2);
        this.inputWrapper.setOnClickListener(new ClickAction2(7, this));
        this.card.addView(this.inputWrapper, marginParams(36, 84, 730, 80));
        EditText editText = this.nameInput;
        editText.setSingleLine();
        // 16385 is TYPE_CLASS_TEXT plus TYPE_TEXT_FLAG_CAP_SENTENCES.
        editText.setInputType(16385);
        // 301989894 combines IME_ACTION_DONE, IME_FLAG_NO_EXTRACT_UI and IME_FLAG_NO_FULLSCREEN,
        // so the keyboard shows a Done action and never takes over the screen.
        editText.setImeOptions(301989894);
        editText.setGravity(16);
        editText.setIncludeFontPadding(false);
        editText.setTypeface(Typeface.DEFAULT);
        editText.setTextSize(0, 36.0f);
        editText.setTextColor(this.textColor);
        editText.setHintTextColor(Color.rgb(111, 119, 112));
        editText.setOnFocusChangeListener(new FocusChangeHandler(3, this));
        editText.setPadding(2, 0, 2, 0);
        editText.setHint("请输入昵称");
        editText.setContentDescription("昵称，1至6个字");
        // Removing the EditText's default background lets the wrapper's rounded, state-dependent
        // drawable be the only frame shown.
        editText.setBackground(null);
        // The saved nickname is filled in before the text watcher is added, so this initial text
        // does not fire that watcher.
        editText.setText(profileView.loadNickname());
        editText.addTextChangedListener(new SearchTextWatcher(5, this));
        editText.setOnEditorActionListener(new EditorActionHandler3(this, 7));
        this.inputWrapper.addView(this.nameInput, marginParams(20, 4, 691, 72));
        View view = this.cancelButton;
        view.setBackground(roundedBackground(13.0f, -659741, -3622490));
        ProfileView.setupButton(view, "取消修改昵称", true, true, new DialogActionHandler(profileView, 5));
        this.card.addView(this.cancelButton, marginParams(786, 85, 150, 78));
        View view2 = this.confirmButton;
        LinearLayout linearLayout = (LinearLayout) view2;
        linearLayout.setOrientation(0);
        linearLayout.setGravity(17);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{-4826574, -6930142});
        gradientDrawable.setCornerRadius(13.0f);
        gradientDrawable.setStroke(2, -7651289);
        linearLayout.setBackground(gradientDrawable);
        Context context = getContext();
        linearLayout.addView(new IconView(context, 2), new LinearLayout.LayoutParams(22, 18));
        this.confirmLabel.setImportantForAccessibility(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, 78);
        layoutParams.leftMargin = 12;
        linearLayout.addView(this.confirmLabel, layoutParams);
        ProfileView.setupButton(view2, "确定修改昵称", false, true, new BackgroundTask2(4, this));
        this.card.addView(this.confirmButton, marginParams(956, 85, 204, 78));
        // The first refresh sets the button states from the loaded nickname, before any user
        // input.
        refresh(null);
        // The layout listener is only created here; it is added to the view tree observer in
        // onAttachedToWindow.
        this.layoutListener = new GlobalLayoutHandler(this, 6);
    }

    /**
     * Gravity 51 is TOP|LEFT, which makes the margins act as absolute offsets from the card's
     * top-left corner. For example, marginParams(786, 85, 150, 78) places the cancel button at x
     * 786 to 936 and y 85 to 163.
     */
    public static final FrameLayout.LayoutParams marginParams(int leftMargin, int topMargin, int width, int height) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.gravity = 51;
        return layoutParams;
    }

    /**
     * A 2 px stroke is added only when strokeColor is non-zero; 0 means fill only.
     */
    public static final GradientDrawable roundedBackground(float radius, int fillColor, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(radius);
        if (strokeColor != 0) {
            gradientDrawable.setStroke(2, strokeColor);
        }
        return gradientDrawable;
    }

    /**
     * Returns an error message, or null when the name is valid. The checks run in a fixed order,
     * and the first failure wins.
     */
    public static final String validateNickname(String str) {
        String string = StringUtils.trim(str).toString();
        // Control characters are checked on the untrimmed input, so a tab or newline fails even
        // when it is at an end that trimming would remove. A plain space passes this check.
        for (int i = 0; i < str.length(); i++) {
            char cCharAt = str.charAt(i);
            if (cCharAt < ' ' || cCharAt == 127) {
                return "昵称不能包含控制字符";
            }
        }
        // Length is counted in code points of the trimmed text, so a character outside the BMP
        // counts as one. Seven letters fail; six pass.
        if (string.codePointCount(0, string.length()) > 6) {
            return "昵称最多6个字";
        }
        // Text made only of spaces passes the first two checks and fails here, because it is empty
        // after trimming.
        if (string.length() == 0) {
            return "请输入昵称";
        }
        return null;
    }

    // Updates button states and the title; a null message shows the validation error, if any, for non-blank input
    public final void refresh(String str) {
        String string = this.nameInput.getText().toString();
        String strValidateNickname = validateNickname(string);
        // Confirm is enabled only when the name is valid and no save is in progress.
        boolean z = strValidateNickname == null && !this.editing;
        View view = this.confirmButton;
        view.setEnabled(z);
        View view2 = this.confirmButton;
        view2.setAlpha(view2.isEnabled() ? 1.0f : 0.45f);
        this.confirmLabel.setText(this.editing ? "保存中…" : "确定");
        TextView textView = this.cancelButton;
        textView.setEnabled(!this.editing);
        View view3 = this.cancelButton;
        view3.setAlpha(this.editing ? 0.45f : 1.0f);
        // With no explicit message, a validation error is shown only for non-blank input. Empty
        // text leaves the default title in the normal colour, although confirm stays disabled.
        // Input of seven letters puts the length error in the title, shown in errorColor.
        if (str == null && strValidateNickname != null && !StringUtils.isBlank(string)) {
            str = strValidateNickname;
        }
        String str2 = str != null ? str : "修改昵称";
        this.titleView.setText(str2);
        // The colour follows the final message, so any explicit message passed in is also shown in
        // errorColor.
        this.titleView.setTextColor(str == null ? this.textColor : this.errorColor);
    }

    @Override // android.view.View
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        GameUtils.checkParameterNotNull(windowInsets, "insets");
        // The check is skipped until the view has a height. After that, a layout is requested only
        // when the visible bounds actually change, which avoids a relayout on every insets pass.
        if (getHeight() > 0) {
            RectF visibleBounds = GameUtils.getVisibleBounds(this);
            if (!GameUtils.valuesEqual(this.lastBounds, visibleBounds)) {
                this.lastBounds.set(visibleBounds);
                requestLayout();
            }
        }
        WindowInsets windowInsetsOnApplyWindowInsets = super.onApplyWindowInsets(windowInsets);
        GameUtils.checkNotNullExpression(windowInsetsOnApplyWindowInsets, "onApplyWindowInsets(...)");
        return windowInsetsOnApplyWindowInsets;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        // Asks for a fresh insets pass after attaching, so onApplyWindowInsets can record the
        // current visible bounds.
        requestApplyInsets();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Removes the listener added in onAttachedToWindow, so a detached view does not keep
        // receiving layout callbacks.
        getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        super.onDetachedFromWindow();
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Nothing is placed while the view has zero height or the card is still unmeasured, which
        // happens when onMeasure saw a zero height.
        if (getHeight() == 0) {
            return;
        }
        FrameLayout frameLayout = this.card;
        int measuredWidth = frameLayout.getMeasuredWidth();
        int measuredHeight = frameLayout.getMeasuredHeight();
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        // The card is laid out at its own measured size from the origin, and fitPanelToLayout is
        // given that size to position the panel.
        frameLayout.layout(0, 0, measuredWidth, measuredHeight);
        GameUtils.fitPanelToLayout(this, frameLayout, measuredWidth, measuredHeight);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(size, size2);
        // With zero height the card is left unmeasured, which onLayout then detects through its
        // zero measured size.
        if (size2 == 0) {
            return;
        }
        // 1073741824 is MeasureSpec.EXACTLY, which forces the card to its 1200x200 design size
        // whatever space is offered.
        this.card.measure(View.MeasureSpec.makeMeasureSpec(1200, 1073741824), View.MeasureSpec.makeMeasureSpec(200, 1073741824));
    }
}
