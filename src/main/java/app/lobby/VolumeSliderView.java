/*
 * One row of a quick-settings audio panel, bound to a single QuickAudioChannel. It shows an icon
 * button, a title, a status label, a percent readout and a SeekBar running from 0 to 100. The
 * constructor creates the children, places them with QuickSettingsView.addPositioned and attaches
 * click and seek listeners. It then calls refreshVolume(true), so the row starts in step with the
 * channel. refreshVolume reads the channel again and restyles every child, treating a level of
 * zero the same as the muted flag.
 */
package app.lobby;

import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class VolumeSliderView extends FrameLayout {
    public static final int DEFAULT_STATE;
    /** The level a row shows for a channel never set: half, as the stored defaults. */
    public static final int defaultLevel = 50;
    public final int iconMuted;
    public final ImageView icon;
    public final int iconNormal;
    public final String name;
    public final QuickSettingsView panel;
    public final SeekBar slider;
    public final TextView statusText;
    public final int baseColor;
    public final TextView valueText;
    public final QuickAudioChannel volume;
    public final int trackWidth;

    static {
        DEFAULT_STATE = 0;
    }

    public VolumeSliderView(QuickSettingsView quickSettingsView, String title, QuickAudioChannel volume, int baseColor, int icon, int iconMuted, int trackWidth) {
        super(quickSettingsView.getContext());
        this.panel = quickSettingsView;
        this.name = title;
        this.volume = volume;
        this.baseColor = baseColor;
        this.iconNormal = icon;
        this.iconMuted = iconMuted;
        this.trackWidth = trackWidth;
        this.icon = new ImageView(getContext());
        this.statusText = new TextView(getContext());
        this.valueText = new TextView(getContext());
        this.slider = new SeekBar(getContext());
        ImageView imageView = this.icon;
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding(23, 23, 23, 23);
        imageView.setImageTintList(ColorStateList.valueOf(-1));
        QuickSettingsView.addPositioned(0, 21, 114, 114, imageView, this);
        QuickSettingsView.makeClickable(imageView, new ClickListener(this, quickSettingsView, 1));
        SeekBar bar = this.slider;
        // The title label is added through the panel helper and is not kept in a field, so
        // refreshVolume never changes it. name is used only in content descriptions.
        QuickSettingsView.addTextViewWithDefaults$default(quickSettingsView, this, title, 148, 25, 300, 52, 32.0f, true, 0, false, 768);
        quickSettingsView.styleText(this.statusText, 24.0f, false, quickSettingsView.accentColor);
        QuickSettingsView.addPositioned(148, 78, 105, 42, this.statusText, this);
        TextView valueText = this.valueText;
        quickSettingsView.styleText(valueText, 26.0f, true, quickSettingsView.darkColor);
        valueText.setGravity(8388629);
        QuickSettingsView.addPositioned(750, 49, 74, 65, valueText, this);
        // A maximum of 100 matches the percent scale that refreshVolume uses, which is level times
        // 100.
        bar.setMax(100);
        bar.setSplitTrack(false);
        GradientDrawable thumb = QuickSettingsView.makeRoundRect(-1, 18.0f, -1708826, 3);
        thumb.setSize(38, 38);
        bar.setThumb(thumb);
        bar.setPadding(0, 0, 0, 0);
        bar.setOnSeekBarChangeListener(new SeekListener(this, quickSettingsView, 1));
        QuickSettingsView.addPositioned(278, 41, 440, 80, bar, this);
        refreshVolume(true);
    }

    /** Resyncs the row after the channel was changed from outside (a reset, a mute). */
    public final void syncGameState(boolean moveSlider) {
        refreshVolume(moveSlider);
    }

    public final void refreshVolume(boolean fromUser) {
        QuickAudioChannel quickAudioChannel = this.volume;
        // Muted is worked out here rather than stored. Either the muted flag or a level of exactly
        // 0.0 switches the icon, colors, texts and thumb to the muted look, while the readout
        // still shows the level.
        boolean muted = quickAudioChannel.muted || quickAudioChannel.level == 0.0f;
        int iconRes = muted ? this.iconMuted : this.iconNormal;
        ImageView imageView = this.icon;
        imageView.setImageResource(iconRes);
        // A muted row gets two fixed colors. An unmuted row uses baseColor at both ends, which
        // gives a flat fill.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{muted ? -4276031 : this.baseColor, muted ? -6709857 : this.baseColor});
        gradientDrawable.setCornerRadius(27.0f);
        gradientDrawable.setStroke(3, -1140850689);
        imageView.setBackground(gradientDrawable);
        String action = muted ? "点击恢复" : "点击静音";
        imageView.setContentDescription(this.name + "，" + action);
        String status = muted ? "已静音" : "已开启";
        TextView textView = this.statusText;
        textView.setText(status);
        QuickSettingsView quickSettingsView = this.panel;
        textView.setTextColor(muted ? quickSettingsView.dangerColor : -13924501);
        // The level is treated as a fraction: it is multiplied by 100 and passed through
        // LobbyUtils.roundToIntFloat, so 0.5 is shown as "50%".
        String percent = CommonUtils.intPlusString(LobbyUtils.roundToIntFloat(quickAudioChannel.level * 100), "%");
        TextView valueView = this.valueText;
        valueView.setText(percent);
        SeekBar seekBar = this.slider;
        seekBar.setContentDescription(this.name + " 音量");
        int progressColor = muted ? quickSettingsView.mutedColor : this.baseColor;
        // The progress drawable is rebuilt on every refresh so the fill color follows the mute
        // state. A background round rect sits under a ClipDrawable of the same shape, which the
        // SeekBar clips to its progress.
        Drawable[] drawableArr = {QuickSettingsView.makeRoundRectWithDefault(quickSettingsView, -2959660, 8.0f, 0, 12), new ClipDrawable(QuickSettingsView.makeRoundRectWithDefault(quickSettingsView, progressColor, 8.0f, 0, 12), 3, 1)};
        LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
        // Tagging the layers with the platform background and progress ids tells the SeekBar which
        // layer to clip by level.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        layerDrawable.setLayerHeight(0, 15);
        layerDrawable.setLayerHeight(1, 15);
        layerDrawable.setLayerGravity(0, 16);
        layerDrawable.setLayerGravity(1, 16);
        seekBar.setProgressDrawable(layerDrawable);
        int thumbColor = muted ? -1644314 : this.baseColor;
        GradientDrawable thumb = QuickSettingsView.makeRoundRect(thumbColor, 19.0f, -1, 4);
        thumb.setSize(38, 38);
        seekBar.setThumb(thumb);
        // Only a true argument moves the thumb. With false, the styling and readout update while
        // the bar keeps its current position; syncGameState forwards its moveSlider value here.
        if (fromUser) {
            seekBar.setProgress(LobbyUtils.roundToIntFloat(quickAudioChannel.level * 100));
        }
    }
}
