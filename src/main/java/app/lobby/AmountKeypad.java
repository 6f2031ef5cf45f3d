/*
 * Lays out twelve tappable keys in a 3-column grid when built with the full constructor: nine
 * digits, a decimal point, zero and a backspace icon. Otherwise the view is a plain FrameLayout
 * whose variant changes measuring and drawing. Variant 0 measures only its first child at a fixed
 * 420x430 and then scales and centers it in onLayout. Variant 2 only reports no overlapping
 * rendering, and any other variant falls through to FrameLayout behaviour. Each key's click goes
 * to a ClickActionHandler built from the two callbacks and that key's label.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;

public class AmountKeypad extends FrameLayout {
    // 0: scales the first child from a 420x430 design box, 1: amount keypad, 2: no overlapping rendering
    public final int variant;

    /**
     * Sets only the variant and adds no children, so the caller supplies any child that variant 0
     * scales.
     */
    public AmountKeypad(Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    /**
     * Fixes the variant at 1, so keypads built here use FrameLayout measuring and layout, and the
     * margins set below decide where each key sits.
     */
    public AmountKeypad(Context context, int cellWidth, int cellHeight, int gap, float textSize, int textColor,
            int strokeColor, float cornerRadius, Typeface typeface, ValueProvider onChanged, Transformer2 onKey) {
        super(context);
        this.variant = 1;
        setContentDescription("自定义金额数字键盘");
        Iterator iterator = CollectionUtilsKt.listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "退格")
                .iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionUtilsKt.throwIndexOverflow();
                throw null;
            }
            String str = (String) next;
            AccessibleFrame accessibleFrame = new AccessibleFrame(context);
            // The tag joins a fixed prefix with the key label, so each key can be found by label,
            // for example clubAmountKey.7.
            accessibleFrame.setTag("clubAmountKey." + str);
            accessibleFrame.setContentDescription(str);
            accessibleFrame.setFocusable(true);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(-1);
            gradientDrawable.setCornerRadius(cornerRadius);
            // The stroke width is a ninth of the corner radius, but never under 1 px: a radius of
            // 18 gives 2 px, and a radius of 6 gives 0, which is raised to 1.
            gradientDrawable.setStroke(Math.max(1, (int) (cornerRadius / 9)), strokeColor);
            accessibleFrame.setBackground(gradientDrawable);
            // The backspace entry gets an icon in place of a text label, while its content
            // description still holds the label string.
            if (GameUtils.valuesEqual(str, "退格")) {
                ImageView imageViewLoadSymbolIcon = SymbolImages.loadSymbolIcon(textColor, context, "xmark");
                // The icon is a square 80% of the text size, centred by gravity 17 (CENTER).
                int iconSize = (int) (textSize * 0.8f);
                accessibleFrame.addView(imageViewLoadSymbolIcon, new LayoutParams(iconSize, iconSize, 17));
            } else {
                TextView textView = new TextView(context);
                textView.setText(str);
                textView.setGravity(17);
                textView.setIncludeFontPadding(false);
                textView.setTextColor(textColor);
                textView.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
                textView.setTextSize(0, textSize);
                // The value 2 means IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services read
                // the frame's content description and not this TextView as well.
                textView.setImportantForAccessibility(2);
                accessibleFrame.addView(textView, new LayoutParams(-1, -1));
            }
            // The click listener is set without a click sound, and it receives both callbacks
            // together with this key's label.
            AppUtils.setClickListenerNoSound(accessibleFrame, new ClickActionHandler(onChanged, onKey, str, 4));
            LayoutParams layoutParams = new LayoutParams(cellWidth, cellHeight);
            // The column is index % 3 and the row is index / 3. For index 10 (the "0" key) that is
            // column 1, row 3, so leftMargin = cellWidth + gap and topMargin = 3 * (cellHeight +
            // gap).
            layoutParams.leftMargin = (cellWidth + gap) * (index % 3);
            layoutParams.topMargin = (cellHeight + gap) * (index / 3);
            addView(accessibleFrame, layoutParams);
            index = nextIndex;
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets Android apply this view's alpha without an offscreen layer; other
        // variants keep the default.
        switch (variant) {
            case 2:
                return false;
            default:
                return super.hasOverlappingRendering();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (variant) {
            case 0: {
                // Variant 0 takes exactly the size it is offered and measures only the first
                // child, at exactly 420x430 (1073741824 is MeasureSpec.EXACTLY); any other
                // children stay unmeasured.
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                        View.MeasureSpec.getSize(heightMeasureSpec));
                View child = getChildAt(0);
                if (child != null) {
                    child.measure(View.MeasureSpec.makeMeasureSpec(420, 1073741824),
                            View.MeasureSpec.makeMeasureSpec(430, 1073741824));
                }
                return;
            }
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        switch (variant) {
            case 0: {
                // Fit the 420x430 child into the view and center it
                View child = getChildAt(0);
                if (child != null) {
                    // The scale is the smaller of the two ratios that fit the box into 80% of the
                    // width and 84% of the height. For a 1000x600 view: min(800/420, 504/430) =
                    // min(1.905, 1.172) = 1.172.
                    float scale = Math.min(getWidth() * 0.8f / 420.0f, getHeight() * 0.84f / 430.0f);
                    child.layout(0, 0, 420, 430);
                    // The pivot is at the top-left so scaling does not move the child's origin,
                    // which keeps the translations below correct.
                    child.setPivotX(0.0f);
                    child.setPivotY(0.0f);
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    // The child is centred in the scaled size. In the 1000x600 example it is about
                    // 492x504, so translationX = (1000 - 492.3) / 2 ≈ 253.9 and translationY =
                    // (600 - 504) / 2 = 48.
                    child.setTranslationX((getWidth() - 420 * scale) / 2.0f);
                    child.setTranslationY((getHeight() - 430 * scale) / 2.0f);
                }
                return;
            }
            default:
                super.onLayout(changed, left, top, right, bottom);
                return;
        }
    }
}
