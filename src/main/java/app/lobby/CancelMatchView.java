/*
 * Cancel-match button: an image with a centered text label stacked over it. The text size follows
 * the view height, the button dims while pressed, and accessibility services announce it as a
 * button.
 */
package app.lobby;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

public final class CancelMatchView extends FrameLayout {
    public final TextView label;

    public CancelMatchView(MainActivity context, MatchAssets assets) {
        super(context);
        IconView3 imageView = new IconView3(context, assets);
        TextView label = new TextView(context);
        label.setText("取消匹配");
        // 17 is Gravity.CENTER. With font padding off, the text sits centered in the full-size
        // label.
        label.setGravity(17);
        label.setIncludeFontPadding(false);
        label.setTypeface(assets.titleFont);
        label.setTextColor(Color.rgb(91, 45, 15));
        // Hidden so that screen readers read only the container's content description and do not
        // read the text twice.
        label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        this.label = label;
        this.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        this.addView(this.label, new LayoutParams(-1, -1));
        this.setClickable(true);
        this.setFocusable(true);
        this.setContentDescription("取消匹配");
    }

    public final TextView getLabel() {
        return this.label;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Unit 0 is pixels, so the text is 39% of the height: a 100 px tall button gets 39 px
        // text.
        this.label.setTextSize(0, (float) height * 0.39F);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        // This callback runs on both press and release, so setting alpha here covers both changes
        // of the pressed state.
        this.setAlpha(this.isPressed() ? 0.76F : 1.0F);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return "android.widget.Button";
    }
}
