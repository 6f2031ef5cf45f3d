/*
 * Builds a fixed 1280x720 settlement notice inside the content frame, placing every child with
 * absolute pixel margins, and scales that frame to fit the parent in onMeasure. The constructor
 * adds a title, two team labels with their counts, the rule text, a countdown label whose TextView
 * is stored on the TableAnimator, and a confirm button wired to ClickAction2(1, c). The static
 * helpers add lines and text to the content frame of the view they are given. addTextWithDefaults
 * fills in color and gravity from flag bits, then hands off to addStyledText, which highlights two
 * rule keywords.
 */
package app.lobby;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

public final class SettlementDialogView extends FrameLayout {
    /**
     * Every child goes into this frame rather than into the root, because onMeasure scales and
     * positions only this frame.
     */
    public final FrameLayout content = new FrameLayout(getContext());

    public SettlementDialogView(final TableAnimator c, Context it) {
        super(it);
        setBackgroundColor(0);
        // Being clickable, the transparent root takes touches on the area around the dialog so
        // they do not reach views beneath it.
        setClickable(true);
        GradientDrawable dialogBackground = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{-1, -1841173});
        dialogBackground.setCornerRadius(38.0f);
        dialogBackground.setStroke(1, -1);
        content.setBackground(dialogBackground);
        content.setClipToOutline(true);
        content.setElevation(18.0f);
        // These layout params are replaced on each onMeasure with ones carrying centering margins.
        addView(content, new FrameLayout.LayoutParams(1280, 720));
        View clipArrow = new View(getContext());
        clipArrow.setBackgroundColor(-1117965);
        FrameLayout.LayoutParams clipArrowParams =
                new FrameLayout.LayoutParams(1280, 144);
        // A margin of 576 plus a height of 144 ends exactly at 720, the bottom of content, and the
        // line drawn at y=576 marks this band's top edge.
        clipArrowParams.topMargin = 576;
        content.addView(clipArrow, clipArrowParams);
        addLine(this, 0, 138, 1280, -3353381);
        addLine(this, 0, 576, 1280, -3353381);
        Context warningContext = getContext();
        IconView4 warningIcon = new IconView4(warningContext, 2);
        FrameLayout.LayoutParams warningParams =
                new FrameLayout.LayoutParams(56, 56);
        warningParams.leftMargin = 62;
        warningParams.topMargin = 41;
        content.addView(warningIcon, warningParams);
        // Flag 256 (0x100) replaces the color of 0 with -14142659, while gravity stays 16 because
        // bit 0x400 is not set.
        TextView title = addTextWithDefaults(this, c, "时间管理大师", 146, 36, 640, 68, 46.0f, 0, 700, 16, 256);
        if (Build.VERSION.SDK_INT >= 28) {
            // setAccessibilityHeading exists only from API level 28.
            title.setAccessibilityHeading(true);
        }
        addStyledText(this, c, "本局提前结束", 920, 41, 298, 58, 32.0f, -12168097, 600, 21);
        // Flag 1024 (0x400) forces centered gravity 17 and keeps the given color -12168097.
        addTextWithDefaults(this, c, "上游队伍已满", 164, 180, 340, 62, 37.0f, -12168097, 600, 0, 1024);
        addTextWithDefaults(this, c, c.seatName + "已满", 776, 180, 340, 62, 37.0f, -12168097, 600, 0, 1024);
        addCount(this, c, c.leftCount, 164);
        addCount(this, c, c.rightCount, 776);
        // The line runs from x 546 to 734, centered on x 640, and the rotated 7x7 square at (637,
        // 307) sits on it as a small diamond with its center near (640, 310).
        addLine(this, 546, 310, 188, -4339760);
        View bombLeft = new View(getContext());
        bombLeft.setBackgroundColor(-4339760);
        bombLeft.setRotation(45.0f);
        FrameLayout.LayoutParams bombLeftParams =
                new FrameLayout.LayoutParams(7, 7);
        bombLeftParams.leftMargin = 637;
        bombLeftParams.topMargin = 307;
        content.addView(bombLeft, bombLeftParams);
        // Flags 1280 set both bits, so this text gets color -14142659 and centered gravity.
        addTextWithDefaults(this, c,
                "已达免干条件，无需继续等待", 64, 414, 1152, 72, 38.0f, 0, 600, 0, 1280);
        addTextWithDefaults(this, c,
                "剩余手牌中的炸弹喜分，仍按规则正常结算。",
                56, 492, 1168, 68, 34.0f, -13088685, 500, 0, 1024);
        // The returned TextView is kept in c.countdownView.
        c.countdownView = addStyledText(this, c,
                "10秒后自动进入结算", 64, 611, 760, 72, 32.0f, -12168097, 500, 16);
        Button button = new Button(getContext());
        button.setText("我已明白");
        button.setContentDescription("我已明白，查看结算");
        button.setAllCaps(false);
        button.setGravity(17);
        button.setIncludeFontPadding(false);
        button.setMinimumWidth(0);
        button.setMinimumHeight(0);
        button.setTextColor(-1);
        Typography typography = Typography.INSTANCE;
        Context buttonContext = button.getContext();
        GameUtils.checkNotNullExpression(buttonContext, "getContext(...)");
        button.setTypeface(typography.getBodyTypeface(600, buttonContext));
        button.setPadding(0, 0, 0, 0);
        // Unit 0 is pixels, so 38 is a raw size that scales with content like every other
        // dimension here.
        button.setTextSize(0, 38.0f);
        StateListDrawable buttonDrawable = new StateListDrawable();
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(-14273474);
        pressed.setCornerRadius(42.0f);
        // The pressed state has to be added before the empty state set, because StateListDrawable
        // uses the first matching entry and new int[0] matches every state.
        buttonDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                pressed);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(-13286577);
        normal.setCornerRadius(42.0f);
        buttonDrawable.addState(new int[0], normal);
        button.setBackground(buttonDrawable);
        // Removing the state-list animator drops the platform's default press elevation animation,
        // so pressing changes only the background.
        button.setStateListAnimator(null);
        button.setOnClickListener(new ClickAction2(1, c));
        FrameLayout.LayoutParams buttonParams =
                new FrameLayout.LayoutParams(286, 82);
        buttonParams.leftMargin = 930;
        buttonParams.topMargin = 607;
        content.addView(button, buttonParams);
    }

    /**
     * For rank 12 this shows "12分" at 90 px, with the last character shrunk to 32 px by a span,
     * while the content description keeps the plain text. The underline at leftMargin+70 with
     * width 200 sits centered in the 340-wide column, since 70+200+70=340.
     */
    public static final void addCount(
            SettlementDialogView $this, TableAnimator tableAnimator, int rank, int leftMargin) {
        TextView count = addTextWithDefaults($this, tableAnimator, rank + "分", leftMargin, 245, 340, 130, 90.0f, 0, 600, 0, 1280);
        SpannableString spannableString = new SpannableString(rank + "分");
        spannableString.setSpan(
                new AbsoluteSizeSpan(32),
                spannableString.length() - 1,
                spannableString.length(),
                33);
        count.setText(spannableString);
        count.setContentDescription(rank + "分");
        addLine($this, leftMargin + 70, 383, 200, -4632237);
    }

    /**
     * Adds a 1-pixel-high bar of the given width to content, in the 1280x720 design coordinates.
     */
    public static final void addLine(
            SettlementDialogView $this, int leftMargin, int topMargin, int width, int color) {
        View line = new View($this.getContext());
        line.setBackgroundColor(color);
        FrameLayout.LayoutParams lineParams =
                new FrameLayout.LayoutParams(width, 1);
        lineParams.leftMargin = leftMargin;
        lineParams.topMargin = topMargin;
        $this.content.addView(line, lineParams);
    }

    public static final TextView addStyledText(
            SettlementDialogView $this,
            TableAnimator animator,
            String rawText,
            int leftMargin,
            int topMargin,
            int width,
            int height,
            float fontSize,
            int textColor,
            int textWeight,
            int textGravity) {
        TextView textView = new TextView($this.getContext());
        int defaultFlags = TableAnimator.DEFAULT_FLAGS;
        animator.getClass();
        SpannableString styledText = new SpannableString(rawText);
        // highlight the rule keywords wherever they appear
        for (String keyword : (List<String>) CollectionUtilsKt.listOf(new String[] {"免干条件", "炸弹喜分"})) {
            // indexOf starts from 0 and is called once per keyword, so only the first occurrence
            // of each keyword gets a KeywordSpan.
            int index = StringUtils.indexOf(rawText, keyword, 0, false, 6);
            if (index >= 0) {
                styledText.setSpan(new KeywordSpan(), index, keyword.length() + index, 33);
            }
        }
        textView.setText(styledText);
        textView.setGravity(textGravity);
        textView.setTextColor(textColor);
        Typography typography = Typography.INSTANCE;
        Context textContext = textView.getContext();
        GameUtils.checkNotNullExpression(textContext, "getContext(...)");
        textView.setTypeface(typography.getBodyTypeface(textWeight, textContext));
        textView.setTextSize(0, fontSize);
        textView.setIncludeFontPadding(false);
        FrameLayout.LayoutParams textParams =
                new FrameLayout.LayoutParams(width, height);
        textParams.leftMargin = leftMargin;
        textParams.topMargin = topMargin;
        $this.content.addView(textView, textParams);
        return textView;
    }

    /**
     * Bit 0x100 forces color -14142659 and bit 0x400 forces gravity 17; with neither bit set the
     * caller's color and gravity are used, and other bits have no effect.
     */
    public static TextView addTextWithDefaults(
            SettlementDialogView $this,
            TableAnimator animator,
            String rawText,
            int leftMargin,
            int topMargin,
            int width,
            int height,
            float fontSize,
            int textColor,
            int textWeight,
            int textGravity,
            int defaultFlags) {
        if ((defaultFlags & 0x100) != 0) {
            textColor = -14142659;
        }
        if ((defaultFlags & 0x400) != 0) {
            textGravity = 17;
        }
        return addStyledText($this, animator, rawText, leftMargin, topMargin, width, height, fontSize, textColor, textWeight, textGravity);
    }

    /**
     * The scale is min(width/2400, height/1080), so on a 2400x1080 parent the scale is 1 and
     * content sits at margins 560 and 180. Because the pivot is the top-left corner, the margins
     * are computed from the scaled size to center the frame. The new params are set before
     * super.onMeasure so they apply in this same pass.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        float scale = Math.min(availableWidth / 2400.0f, availableHeight / 1080.0f);
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(1280, 720);
        contentParams.leftMargin = LobbyUtils.roundToIntFloat((availableWidth - 1280 * scale) / 2);
        contentParams.topMargin = LobbyUtils.roundToIntFloat((availableHeight - 720 * scale) / 2);
        content.setScaleX(scale);
        content.setScaleY(scale);
        content.setPivotX(0.0f);
        content.setPivotY(0.0f);
        content.setLayoutParams(contentParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
