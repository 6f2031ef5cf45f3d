/*
 * Player badge that stacks a name label over the lower part of an avatar. The constructor builds a
 * centered, bold, white, single-line label on a rounded background, and onLayout sizes both
 * children from the badge's own width and height, using narrower insets and width-based text size
 * when the avatar reports it is searching.
 */
package app.lobby;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

public final class PlayerBadge extends FrameLayout {
    public final MatchAssets theme;
    public final AvatarView portrait;
    public final TextView label;

    public PlayerBadge(MainActivity activity, MatchAssets theme) {
        super(activity);
        GameUtils.checkParameterNotNull(theme, "theme");
        this.theme = theme;
        this.portrait = new AvatarView(activity, theme);
        TextView labelView = new TextView(activity);
        // 17 is Gravity.CENTER, style 1 is bold, and color -1 is opaque white.
        labelView.setGravity(17);
        labelView.setIncludeFontPadding(false);
        labelView.setTypeface(Typeface.create(theme.bodyFont, 1));
        labelView.setTextColor(-1);
        labelView.setBackground(this.buildBackground());
        labelView.setMaxLines(1);
        this.label = labelView;
        // Clipping is turned off so children may draw outside their own bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.addView(this.portrait);
        this.addView(this.label);
        this.setImportantForAccessibility(1);
    }

    public final GradientDrawable buildBackground() {
        // Dark blue fill with a gold stroke at alpha 0xB3, about 70% opacity.
        int fill = Color.rgb(13, 56, 89);
        int stroke = Color.argb(0xB3, 0xFF, 0xD6, 0x85);
        return MatchAssets.createRoundedDrawable(this.theme, fill, stroke);
    }

    public final TextView getLabel() {
        return this.label;
    }

    public final AvatarView getPortrait() {
        return this.portrait;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The avatar takes the full width and the top 87% of the height, and the label sits in the
        // 79% to 99% band over the avatar's bottom; for a 156 by 200 badge the avatar is 174 px
        // tall and the label runs from 158 to 198.
        int portraitHeight = (int)(this.getHeight() * 0.87f);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(this.getWidth(), 0x40000000);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(portraitHeight, 0x40000000);
        AvatarView avatarView = this.portrait;
        avatarView.measure(widthSpec, heightSpec);
        avatarView.layout(0, 0, this.getWidth(), portraitHeight);
        // Searching narrows the side insets: at width 156 they are 20 px a side instead of 24,
        // leaving a 116 px wide label.
        int inset = (int)(avatarView.getSearching() ? this.getWidth() * 0.12820514f : this.getWidth() * 0.16f);
        TextView labelView = this.label;
        labelView.measure(View.MeasureSpec.makeMeasureSpec(this.getWidth() - inset * 2, 0x40000000), View.MeasureSpec.makeMeasureSpec(((int)(this.getHeight() * 0.2f)), 0x40000000));
        labelView.layout(inset, (int)(this.getHeight() * 0.79f), this.getWidth() - inset, (int)(this.getHeight() * 0.99f));
        // Unit 0 sets pixels: 19 px per 156 px of width when searching, so 19 px at width 156,
        // otherwise 12.2% of height, 24.4 px at height 200.
        float textSize = (float)(avatarView.getSearching() ? ((float)this.getWidth()) / 156.0f * 19.0f : this.getHeight() * 0.122f);
        labelView.setTextSize(0, textSize);
    }
}
