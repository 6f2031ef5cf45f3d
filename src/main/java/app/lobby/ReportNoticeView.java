/*
 * Builds a full-screen overlay with a centered card that shows a report notice inside a
 * ReportDialogView host. The card holds an icon, a title, a room subtitle, a divider, a scrollable
 * body and one or two buttons. The card's children are created and wired in the constructor. In
 * onMeasure, sizes, colors and positions are recomputed from a scale on each pass, using a
 * 410-unit-wide design layout. In confirm mode a cancel button is added beside the confirm button.
 * Otherwise one wide button closes the notice.
 */
package app.lobby;

import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public final class ReportNoticeView extends FrameLayout {
    public static final int DEFAULT_VALUE = 0;
    public final TextView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View divider;
    public final ScrollView scrollView;
    public final TextView bodyView;
    public final Button confirmButton;
    public final Button cancelButton;
    public final ContentPanel container;
    public final ReportDialogView host;
    public final String title;
    public final String message;
    /**
     * Set from the constructor's visible parameter. True means confirm mode, with two buttons and
     * a "!" icon.
     */
    public final boolean isConfirm;
    public boolean visible;

    public ReportNoticeView(
        ReportDialogView r,
        String title,
        String message,
        boolean visible,
        ValueProvider onDismiss
    ) {
        super(r.getContext());
        // Only the message is checked for null; the title may be null.
        GameUtils.checkParameterNotNull(message, "message");
        this.host = r;
        this.title = title;
        this.message = message;
        this.isConfirm = visible;
        this.container = new ContentPanel(r);
        this.iconView = new TextView(this.getContext());
        this.titleView = new TextView(this.getContext());
        this.subtitleView = new TextView(this.getContext());
        this.divider = new View(this.getContext());
        this.scrollView = new ScrollView(this.getContext());
        this.bodyView = new TextView(this.getContext());
        this.confirmButton = new Button(this.getContext());
        this.cancelButton = new Button(this.getContext());
        this.setTag("bomb-report-notice");
        // Being clickable and focusable makes the overlay absorb touches, so they do not reach
        // views underneath. The background is a translucent scrim.
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        this.setBackgroundColor(0x47071B1A);
        if (Build.VERSION.SDK_INT >= 28) {
            this.setAccessibilityPaneTitle(title);
        }
        this.addView(this.container);
        // The cancel button is left out here. It joins the container only in confirm mode, further
        // down.
        for (View view : (List<View>) CollectionUtilsKt.listOf(new View[]{this.iconView, this.titleView, this.subtitleView, this.divider, this.scrollView, this.confirmButton})) {
            this.container.addView(view);
        }

        this.scrollView.addView(this.bodyView);
        this.scrollView.setFillViewport(false);
        this.scrollView.setVerticalScrollBarEnabled(true);
        String iconText;
        // The icon is "!" in confirm mode. It is "?" when the title equals the literal rules
        // heading, and a check mark otherwise.
        if (this.isConfirm) {
            iconText = "!";
        } else if (GameUtils.areEqual(this.title, "举报规则")) {
            iconText = "?";
        } else {
            iconText = "✓";
        }

        this.iconView.setText(iconText);
        this.iconView.setGravity(17);
        // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the decorative icon.
        this.iconView.setImportantForAccessibility(2);
        this.titleView.setText(this.title);
        RoomDialog state = this.host.state;
        // The variant shown is clamped to at least 1, so a variant of 0 displays as 1.
        this.subtitleView.setText("\u623F\u95F4 " + state.roomId + "  \u00B7  \u7B2C " + Math.max(1, state.variant) + " \u5C0F\u5C40");
        if (Build.VERSION.SDK_INT >= 28) {
            UiCompat.setHeading(this.titleView);
        }

        // In notice mode, a fixed leading phrase is stripped from the message when present.
        String text = this.isConfirm ? this.message : StringUtils.removePrefix(this.message, "举报已受理，");
        SpannableString spannable = new SpannableString(text);
        for (String label : (List<String>) CollectionUtilsKt.listOf(new String[]{"\u4E3E\u62A5\u4FDD\u8BC1\u91D1 \u00B7 10\u9C7C\u8C46", "\u88AB\u4E3E\u62A5\u4EBA\u76C8\u5229 \u00B7 \u53CC\u500D\u6682\u51BB"})) {
            // Searches from index 0, case-sensitively. Only the first occurrence of each label is
            // bolded, and a missing label is skipped.
            int i = StringUtils.indexOf(text, label, 0, false, 6);
            if (i >= 0) {
                // StyleSpan(1) is bold, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spannable.setSpan(new StyleSpan(1), i, label.length() + i, 33);
            }
        }

        this.bodyView.setText(spannable);
        this.bodyView.setGravity(48);
        this.divider.setBackgroundColor(0x33617A6D);
        ReportNoticeView.res(this, this.host, this.confirmButton, this.isConfirm ? "确认提交" : "知道了", onDismiss);
        if (this.isConfirm) {
            this.container.addView(this.cancelButton);
            ReportNoticeView.res(this, this.host, this.cancelButton, "取消", new ResourceFactory(5));
        }

    }

    /**
     * Clears the default padding, minimum sizes and state animator so that the sizes set in
     * onMeasure alone decide the button's size. Clicks go to a ClickActionHandler carrying the
     * given payload.
     */
    public static final void res(ReportNoticeView notice, ReportDialogView host, Button button, String label, ValueProvider payload) {
        button.setText(label);
        button.setAllCaps(false);
        button.setIncludeFontPadding(false);
        button.setPadding(0, 0, 0, 0);
        button.setMinWidth(0);
        button.setMinHeight(0);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setStateListAnimator(null);
        button.setOnClickListener(new ClickActionHandler(notice, host, payload, 2));
    }

    public static final void styleText(float scale, TextView view, float textSizeSp, boolean bold, int color) {
        view.setIncludeFontPadding(false);
        view.setTextColor(color);
        view.setTypeface(Typeface.create("sans-serif", bold ? 1 : 0));
        // The size is given in design units and applied in pixels. For example, 15 at scale 2
        // becomes 30 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSp * scale);
    }

    // Bit 0x10 in mask forces non-bold text; the color comes from the room state.
    public static void styleThemedText(RoomDialog state, float scale, TextView view, float textSizeSp, boolean bold, int mask) {
        styleText(scale, view, textSizeSp, (mask & 0x10) != 0 ? false : bold, state.backgroundColor);
    }

    public static final void placeView(float scale, View v, float x, float y, float width, float height) {
        // Design coordinates are multiplied by scale. Width and height are clamped to at least 1
        // px, so the 0.7-unit divider at scale 0.5 (0.35 px) still draws 1 px.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(Math.max(1, LobbyUtils.roundToIntFloat(width * scale)), Math.max(1, LobbyUtils.roundToIntFloat(height * scale)));
        p.leftMargin = LobbyUtils.roundToIntFloat(x * scale);
        p.topMargin = LobbyUtils.roundToIntFloat(y * scale);
        v.setLayoutParams(p);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        ReportDialogView host = this.host;
        // The card may scale down to fit the width minus 24 dp, but never beyond host.scale, and
        // never below 0.1. For example, a width of 1080 at density 3 gives (1080 - 72) / 410 ≈
        // 2.46. With host.scale at 2, the scale is 2.
        float scale = CommonUtils2.maxFloat(Math.min(host.scale, (width - this.getResources().getDisplayMetrics().density * 24.0F) / 410.0F), 0.1F);
        ReportNoticeView.styleThemedText(host.state, scale, this.iconView, 24.0F, false, 48);
        // Mask 48 (0x30) has bit 0x10 set, which forces non-bold. Mask 32 (0x20) lacks it, so the
        // title stays bold.
        ReportNoticeView.styleThemedText(host.state, scale, this.titleView, 20.0F, true, 32);
        RoomDialog state = host.state;
        ReportNoticeView.styleText(scale, this.subtitleView, 11.0F, false, state.accentColor);
        ReportNoticeView.styleThemedText(host.state, scale, this.bodyView, 14.0F, false, 48);
        ReportNoticeView.styleText(scale, this.confirmButton, 15.0F, true, this.isConfirm ? -460304 : state.backgroundColor);
        ReportNoticeView.styleThemedText(host.state, scale, this.cancelButton, 15.0F, false, 48);
        this.bodyView.setLineSpacing(5 * scale, 1.0F);
        float contentWidth = 362 * scale;
        // The body is measured at exactly the content width (1073741824 is EXACTLY) with an
        // unspecified height, which yields its natural height.
        this.bodyView.measure(MeasureSpec.makeMeasureSpec(LobbyUtils.roundToIntFloat(contentWidth), 1073741824), MeasureSpec.makeMeasureSpec(0, 0));
        float bodyHeight = (float) this.bodyView.getMeasuredHeight();
        float maxBodyHeight = height - this.getResources().getDisplayMetrics().density * 24.0F;
        // 184 units cover everything around the body: the 94-unit top offset, a 22-unit gap, the
        // 44-unit buttons and a 24-unit bottom margin.
        float buttonBlock = 184 * scale;
        // The body is no taller than its natural height or than the space left, but at least 50
        // units. For example, at scale 2 with a height of 1000 px and density 3, the space left is
        // 928 - 368 = 560. A natural height of 800 is cut to 560, and the scroll view scrolls.
        float bodyHeightFinal = Math.min(bodyHeight, Math.max(50 * scale, maxBodyHeight - buttonBlock));
        float dialogHeight = buttonBlock + bodyHeightFinal;
        float dialogWidth = 410 * scale;
        FrameLayout.LayoutParams dialogLayoutParams = new FrameLayout.LayoutParams(LobbyUtils.roundToIntFloat(dialogWidth), LobbyUtils.roundToIntFloat(dialogHeight));
        dialogLayoutParams.leftMargin = LobbyUtils.roundToIntFloat((width - dialogWidth) / 2.0F);
        dialogLayoutParams.topMargin = LobbyUtils.roundToIntFloat((height - dialogHeight) / 2.0F);
        this.container.setLayoutParams(dialogLayoutParams);
        ReportNoticeView.placeView(scale, this.iconView, 24.0F, 24.0F, 36.0F, 36.0F);
        this.iconView.setBackground(host.makeRoundedBackground(18.0F, 0x1423483D, 0));
        ReportNoticeView.placeView(scale, this.titleView, 74.0F, 21.0F, 312.0F, 28.0F);
        ReportNoticeView.placeView(scale, this.subtitleView, 74.0F, 51.0F, 312.0F, 17.0F);
        ReportNoticeView.placeView(scale, this.divider, 24.0F, 82.0F, 362.0F, 0.7F);
        // The height is divided by scale because placeView multiplies it back.
        ReportNoticeView.placeView(scale, this.scrollView, 24.0F, 94.0F, 362.0F, bodyHeightFinal / scale);
        this.bodyView.setLayoutParams(new FrameLayout.LayoutParams(LobbyUtils.roundToIntFloat(contentWidth), -2));
        float buttonTop = bodyHeightFinal / scale + 116.0F;
        // In confirm mode, cancel sits at 24 and confirm at 210, each 176 wide with a 10-unit gap.
        // In notice mode, confirm spans the full 362.
        ReportNoticeView.placeView(scale, this.confirmButton, this.isConfirm ? 210.0F : 24.0F, buttonTop, this.isConfirm ? 176.0F : 362.0F, 44.0F);
        // Layout params are set even in notice mode, where the cancel button is not in the
        // container.
        ReportNoticeView.placeView(scale, this.cancelButton, 24.0F, buttonTop, 176.0F, 44.0F);
        StateListDrawable confirmBg = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable uses the
        // first matching entry, and the empty set matches every state.
        confirmBg.addState(new int[]{android.R.attr.state_pressed}, host.makeRoundedBackground(10.0F, this.isConfirm ? -7324359 : 0x18355948, 0));
        confirmBg.addState(new int[0], host.makeRoundedBackground(10.0F, this.isConfirm ? state.textColor : 0, 0));
        this.confirmButton.setBackground(confirmBg);
        this.cancelButton.setBackground(host.makeRoundedBackground(10.0F, 0x2EFFFFFF, 0x59617A6D));
        // Runs last, so the children are measured with the layout params just assigned.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
