/*
 * Builds a settings panel as a card laid out in fixed 1310×714 design pixels, which onSizeChanged
 * scales and centres to fit the view. The card holds a sidebar with one entry per SettingsCategory
 * and a content area that rebuild() clears and refills for currentTab. Values shown are read from
 * SharedPreferences each time, and row widgets are created through the static addText, addButton
 * and placeView helpers, so coordinates are always margins inside a FrameLayout parent. rebuild()
 * also records the volume sliders and the click-sound toggle in volumeRows and clickSoundToggle,
 * which refreshVolumes() later updates in place without rebuilding.
 */
package app.lobby;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevio.chesslobby.online.R;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SettingsView extends FrameLayout {
    /**
     * Set only while the audio tab is shown; rebuild() clears it first, so refreshVolumes() skips
     * it on other tabs.
     */
    public ToggleSwitch clickSoundToggle;
    public final LobbyActionCallable backAction;
    public final int darkColor;
    public final int mutedColor;
    public final int accentColor;
    public final int dividerColor;
    public final int goldColor;
    public final FrameLayout cardLayout;
    public final FrameLayout contentLayout;
    public final FrameLayout sidebarLayout;
    public final SharedPreferences prefs;
    public final SharedPreferences lobbyPrefs;
    public SettingsCategory currentTab;
    /**
     * Index in this array is the stored skin number, clamped to 0..2 in rebuild(), so it must keep
     * three entries.
     */
    public final int[] skinResIds;
    public final SynchronizedLazy headingTypefaceProvider;
    public final Typeface mediumTypeface;
    /**
     * Maps a volume preference key such as "music" to the slider and percent label built for it;
     * filled by addVolumeRow and read by refreshVolumes.
     */
    public final LinkedHashMap volumeRows;

    public SettingsView(Context context, LobbyActionCallable backAction) {
        super(context);
        this.backAction = backAction;
        darkColor = Color.rgb(18, 51, 99);
        mutedColor = Color.rgb(97, 125, 166);
        accentColor = Color.rgb(46, 120, 250);
        dividerColor = Color.rgb(209, 224, 232);
        goldColor = Color.rgb(227, 176, 87);
        this.cardLayout = new FrameLayout(context);
        contentLayout = new FrameLayout(context);
        sidebarLayout = new FrameLayout(context);
        prefs = context.getSharedPreferences("xinhua_preferences", 0);
        lobbyPrefs = context.getSharedPreferences("lobby_settings", 0);
        currentTab = SettingsCategory.AUDIO;
        skinResIds = new int[]{R.drawable.xinhua_battle_table_skin_1, R.drawable.xinhua_battle_table_skin_2,
                R.drawable.xinhua_battle_table_skin_3};
        ResourceFactory typefaceFactory = new ResourceFactory(13);
        headingTypefaceProvider = new SynchronizedLazy(typefaceFactory);
        mediumTypeface = Typeface.create("sans-serif-medium", 0);
        volumeRows = new LinkedHashMap<>();
        setClickable(true);
        setBackgroundColor(AppTheme.shadowColor);
        setOnClickListener(new ClickDelegate(this, 0));
        this.cardLayout.setClickable(true);
        // Stroke mode 8 leaves bit 4 clear, so the card gets a 1-pixel gold border with 28-pixel
        // rounded corners; clipping to the outline keeps child views inside those corners.
        this.cardLayout.setBackground(roundedBackground(this, Color.rgb(246, 250, 247), 28.0F, goldColor, 8));
        this.cardLayout.setClipToOutline(true);
        // The card is given its design size here and is never resized; onSizeChanged only scales
        // and moves it.
        addView(this.cardLayout, new FrameLayout.LayoutParams(1310, 714));
        sidebarLayout.setBackgroundColor(Color.rgb(227, 242, 252));
        FrameLayout cardLayout = this.cardLayout;
        // The sidebar starts one pixel in and is two pixels shorter than the card, leaving the
        // card's 1-pixel stroke uncovered at top, left and bottom.
        placeView(1, 1, 285, 712, sidebarLayout, cardLayout);
        placeView(336, 0, 958, 714, contentLayout, cardLayout);
        addDivider(this.cardLayout, 285, 0, 1, 714);
        // Runs only after the sidebar and content layouts are attached to the card, since
        // rebuild() adds rows into them.
        rebuild();
        ImageUtils.prepare(this);
    }

    // Bits in defaults select the default value for an optional argument.
    public static void addButton(SettingsView settings, FrameLayout parent, String text, int x, int y, int width,
            int height, boolean primary, Integer iconResId, ValueProvider action, int defaults) {
        // Bit 0x40 forces a secondary button and bit 0x80 drops the icon; for example defaults 192
        // (0x80 + 0x40) gives a plain secondary button with no icon whatever was passed.
        if ((defaults & 0x40) != 0) {
            primary = false;
        }
        Number icon;
        if ((defaults & 0x80) != 0) {
            icon = null;
        } else {
            icon = iconResId;
        }
        FrameLayout button = new FrameLayout(settings.getContext());
        int accentColor = settings.accentColor;
        // A primary button is filled with the accent colour and has 32-pixel corners; a secondary
        // one gets a pale fill, 20-pixel corners and a divider-coloured stroke.
        button.setBackground(roundedBackground(settings, primary ? accentColor : Color.rgb(237, 247, 255),
                primary ? 32.0F : 20.0F, !primary ? settings.dividerColor : accentColor, 8));
        button.setContentDescription(text);
        button.setOnClickListener(new ActionClickListener(12, action));
        if (icon != null) {
            settings.addIcon(button, icon.intValue(), 18, (height - 28) / 2, 28, settings.darkColor);
        }
        // With an icon, the label starts 48 pixels in and loses 52 pixels of width so it clears
        // the 28-pixel icon drawn at x 18; 256 turns off the heading font, and gravity 17 centres
        // the text.
        addText(settings, button, text, icon == null ? 0 : 48, 0, icon == null ? width : width - 52, height,
                primary ? 27.0F : 22.0F, true, false, primary ? -1 : settings.darkColor, 17, 256);
        placeView(x, y, width, height, button, parent);
    }

    // Bits in defaults select the default value for an optional argument.
    public static TextView addText(SettingsView settings, FrameLayout parent, String text, int x, int y, int width,
            int height, float textSize, boolean bold, boolean fontEnabled, int textColor, int gravity, int defaults) {
        // Bit 0x80 turns off bold, 0x100 the heading font, 0x200 replaces the colour with
        // darkColor and 0x400 replaces gravity with 16 (vertically centred). For example 1664
        // (0x400 + 0x200 + 0x80) gives non-bold dark text centred vertically, keeping the heading
        // font if asked.
        boolean useBold = (defaults & 0x80) != 0 ? false : bold;
        boolean useHeadingFont = (defaults & 0x100) != 0 ? false : fontEnabled;
        int color = (defaults & 0x200) != 0 ? settings.darkColor : textColor;
        int textGravity = (defaults & 0x400) != 0 ? 16 : gravity;
        TextView textView = new TextView(settings.getContext());
        textView.setText(text);
        textView.setGravity(textGravity);
        textView.setTextColor(color);
        textView.setTextSize(0, textSize);
        textView.setIncludeFontPadding(false);
        // The heading font wins over bold; bold uses the medium sans-serif typeface, otherwise
        // plain sans-serif.
        textView.setTypeface(useHeadingFont ? settings.getHeadingTypeface()
                : useBold ? settings.mediumTypeface : Typeface.create("sans-serif", 0));
        textView.setTextLocale(Locale.SIMPLIFIED_CHINESE);
        // Labels are forced to one line and cut with an ellipsis at the end, so long text never
        // grows past its fixed box.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setImportantForAccessibility(1);
        placeView(x, y, width, height, textView, parent);
        return textView;
    }

    private final Typeface getHeadingTypeface() {
        // The heading typeface is created lazily on first use through the synchronized provider
        // and reused afterwards.
        return (Typeface) headingTypefaceProvider.getValue();
    }

    public static void placeView(int leftMargin, int topMargin, int width, int height, View view, FrameLayout parent) {
        // Width and height are exact pixels; the position comes from left and top margins, so
        // every child is placed absolutely from its parent's top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        parent.addView(view, params);
    }

    // Bit 4 in defaults drops the stroke color.
    public static GradientDrawable roundedBackground(SettingsView settings, int fillColor, float radiusPx,
            int strokeColor, int defaults) {
        // Callers passing 12 set bit 4 and get a zero stroke colour, which is transparent; passing
        // 8 keeps the given stroke colour. The stroke is always 1 pixel wide.
        int stroke = (defaults & 4) != 0 ? 0 : strokeColor;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radiusPx);
        drawable.setStroke(1, stroke);
        return drawable;
    }

    /**
     * Returns 0 when master mute or this key's own mute flag is set; otherwise the stored 0..1
     * fraction times 100, rounded and clamped to 0..100. With nothing stored, "music" gives 0.4 ×
     * 100 = 40 and any other key 0.5 × 100 = 50.
     */
    public final int volumeFor(String key) {
        SharedPreferences prefs = this.prefs;
        return !prefs.getBoolean("muted_master", false) && !prefs.getBoolean("muted_" + key, false)
                ? CommonUtils2.clampInt(LobbyUtils.roundToIntFloat(prefs.getFloat(CommonUtils.concat("volume_", key),
                        GameUtils.valuesEqual(key, "music") ? 0.4F : 0.5F) * 100), 0, 100) : 0;
    }

    /**
     * Rebuilds the whole sidebar and content for currentTab, so it must be called again whenever
     * currentTab or the stored values change and the screen should follow.
     */
    public final void rebuild() {
        try {
            FrameLayout sidebarLayout = this.sidebarLayout;
            sidebarLayout.removeAllViews();
            FrameLayout contentLayout = this.contentLayout;
            contentLayout.removeAllViews();
            // Clearing the recorded volume rows and toggle first stops refreshVolumes from
            // updating views that were just removed.
            volumeRows.clear();
            clickSoundToggle = null;
            // 1664 here gives the sidebar title the heading font in darkColor; the colour argument
            // 0 is ignored.
            addText(this, sidebarLayout, "\u8bbe\u7f6e", 44, 23, 220, 70, 52.0F, false, true, 0, 0, 1664);
            addText(this, sidebarLayout, "\u58f0\u97f3\u3001\u724c\u684c\u4e0e\u63d0\u9192", 44, 88, 237, 40, 22.0F,
                    false, false, mutedColor, 0, 1408);
            SettingsCategory[] categories = SettingsCategory.values();
            int index = 0;
            for (SettingsCategory category : categories) {
                int next = index + 1;
                boolean selected;
                if (category == this.currentTab) {
                    selected = true;
                } else {
                    selected = false;
                }
                Context context = getContext();
                FrameLayout item = new FrameLayout(context);
                if (selected) {
                    // The selected entry gets a filled rounded highlight; 12 drops its stroke.
                    item.setBackground(roundedBackground(this, Color.rgb(191, 222, 253), 20.0F, 0, 12));
                }
                item.setContentDescription(category.label);
                item.setSelected(selected);
                item.setOnClickListener(new SettingsClickListener(this, category, 18));
                if (selected) {
                    Context indicatorContext = getContext();
                    View indicator = new View(indicatorContext);
                    indicator.setBackground(roundedBackground(this, this.goldColor, 3.0F, 0, 12));
                    // A thin gold bar at the left edge of the selected entry marks it alongside
                    // the highlight.
                    placeView(7, 10, 6, 66, indicator, item);
                }
                addIcon(item, category.iconRes, 37, 24, 38, darkColor);
                // The label is hidden from accessibility because the entry itself carries the
                // category label as its content description.
                addText(this, item, category.label, 96, 17, 167, 52, 27.0F, true, false, 0, 0, 1792)
                        .setImportantForAccessibility(2);
                // Entries are 86 pixels tall and stacked every 100 pixels from y 151, so the
                // second entry sits at 251 and the fourth at 451.
                placeView(9, index * 100 + 151, 268, 86, item, sidebarLayout);
                index = next;
            }
            addIcon(sidebarLayout, R.drawable.settings_ic_saved, 45, 650, 28, mutedColor);
            addText(this, sidebarLayout, "\u8bbe\u7f6e\u81ea\u52a8\u4fdd\u5b58", 85, 642, 190, 44, 19.0F, false, false,
                    mutedColor, 0, 1408);
            addText(this, contentLayout, this.currentTab.label, 0, 29, 720, 65, 44.0F, false, true, 0, 0, 1664);
            addText(this, contentLayout,
                    this.currentTab == SettingsCategory.TABLE
                    ? "\u6240\u6709\u73a9\u6cd5 \u00b7 \u4e0e\u724c\u5c40\u5185\u8bbe\u7f6e\u540c\u6b65"
                    : "\u8c03\u6574\u540e\u81ea\u52a8\u4fdd\u5b58", 0, 91, 820, 38, 22.0F, false, false, mutedColor, 0,
                    1408);
            addDivider(contentLayout, 0, 145, 918, 1);
            // Content is chosen by the tab's ordinal: 0 builds volume and sound rows, 1 the skin
            // and card-size controls, 2 notification toggles and 3 the cache, version and text
            // rows; any other ordinal throws.
            int ordinal = this.currentTab.ordinal();
            SharedPreferences prefs = this.prefs;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            throw new UnmatchedBranchException();
                        }
                        Object cacheSize;
                        try {
                            HttpResponseCache installed = HttpResponseCache.getInstalled();
                            // With no installed HTTP response cache the size is 0; an exception
                            // while reading it is turned into a failure result, which the next
                            // lines replace with 0 as well.
                            cacheSize = installed != null ? installed.size() : 0L;
                        } catch (Throwable e) {
                            cacheSize = CommonUtils2.toFailure(e);
                        }
                        Long fallback = 0L;
                        long bytes = ((Number) (cacheSize instanceof FailureResult ? fallback : cacheSize)).longValue();
                        String sizeText = Formatter.formatFileSize(getContext(), bytes);
                        addInfoRow(146, "\u6e05\u7406\u4e34\u65f6\u7f13\u5b58", sizeText, new SettingsAction(this, 1));
                        // getPackageInfo can throw a checked exception; the surrounding catch
                        // passes it on unchanged through sneakyThrow.
                        String versionName = getContext().getPackageManager()
                                .getPackageInfo(getContext().getPackageName(), 0).versionName;
                        addInfoRow(249, "\u5f53\u524d\u7248\u672c",
                                (versionName == null ? "\u2014" : versionName)
                                .concat(" \u00b7 \u68c0\u67e5\u66f4\u65b0"), new SettingsAction(this, 2));
                        // Rows given a null action get no click listener, so they are
                        // display-only.
                        addInfoRow(352, "\u7528\u6237\u534f\u8bae\u4e0e\u9690\u79c1\u653f\u7b56",
                                "\u6682\u672a\u53d1\u5e03", null);
                        addInfoRow(455, "\u80cc\u666f\u97f3\u4e50\u8bf4\u660e", "\u5168\u90e8\u539f\u521b", null);
                    } else {
                        SharedPreferences lobbyPrefs = this.lobbyPrefs;
                        addToggleRow("\u6d88\u606f\u63d0\u793a\u7ea2\u70b9", R.drawable.settings_ic_bell, 146,
                                lobbyPrefs.getBoolean("message_badge_enabled", true), new PreferenceChangeHandler(this, 0));
                        addInfoRow(249, "\u623f\u95f4\u9080\u8bf7\u63d0\u9192", "\u6682\u672a\u5f00\u653e", null);
                        addToggleRow("\u5ba2\u670d\u56de\u590d\u63d0\u9192", R.drawable.settings_ic_speaker, 352,
                                lobbyPrefs.getBoolean("customer_support_reply_enabled", true),
                                new PreferenceChangeHandler(this, 1));
                        addText(this, contentLayout,
                                "\u5173\u95ed\u7ea2\u70b9\u4e0d\u4f1a\u5220\u9664\u6d88\u606f\uff0c\u4ecd\u53ef\u8fdb\u5165\u6d88\u606f\u4e2d\u5fc3\u67e5\u770b\u3002",
                                0, 474, 918, 62, 21.0F, false, false, mutedColor, 0, 1408);
                    }
                } else {
                    // An out-of-range stored skin is clamped to 0..2, and a missing one selects
                    // index 2.
                    int selectedSkin = CommonUtils2.clampInt(prefs.getInt("lobby_skin_v2", 2), 0, 2);
                    float scale = CommonUtils2.clampFloat(prefs.getFloat("card_scale", 1.0F), 0.85F, 1.1F);
                    // Writing the clamped scale back each time the tab is built keeps all four
                    // stored copies in the same 0.85..1.1 range, even if one was missing or out of
                    // range.
                    saveCardScale(scale);
                    addText(this, contentLayout, "\u724c\u684c\u76ae\u80a4", 0, 157, 720, 52, 27.0F, true, false, 0, 0,
                            1792);
                    int[] skinResIds = this.skinResIds;
                    int skinIndex = 0;
                    for (int skinRes : skinResIds) {
                        int next = skinIndex + 1;
                        boolean selected;
                        if (selectedSkin == skinIndex) {
                            selected = true;
                        } else {
                            selected = false;
                        }
                        Context context = getContext();
                        FrameLayout skinButton = new FrameLayout(context);
                        // Only the selected skin gets a visible 2-pixel accent border; the others
                        // use colour 0, which is transparent.
                        int strokeColor = selected ? accentColor : 0;
                        GradientDrawable border = new GradientDrawable();
                        border.setColor(0);
                        border.setCornerRadius(16.0F);
                        border.setStroke(2, strokeColor);
                        skinButton.setBackground(border);
                        skinButton.setSelected(selected);
                        skinButton.setOnClickListener(new SkinClickListener(skinIndex, 1, this));
                        Context previewContext = getContext();
                        View preview = new TableSkinView(previewContext, skinRes);
                        preview.setBackground(roundedBackground(this, -1, 12.0F, 0, 12));
                        preview.setClipToOutline(true);
                        placeView(6, 6, 280, 120, preview, skinButton);
                        Context labelContext = getContext();
                        addText(this, skinButton,
                                CommonUtils.concat(AppUtils.getBattleTableInstance(labelContext).skinName(skinIndex),
                                        selected ? " \u00b7 \u5df2\u9009\u62e9" : ""), 0, 131, 292, 42, 23.0F, false,
                                false, 0, 17, 896);
                        // Each tile is 292 pixels wide and placed every 312 pixels, leaving a
                        // 20-pixel gap: tiles start at x 0, 312 and 624.
                        placeView(skinIndex * 312, 218, 292, 179, skinButton, contentLayout);
                        skinIndex = next;
                    }
                    addText(this, contentLayout, "\u724c\u9762\u5927\u5c0f", 0, 422, 220, 60, 27.0F, true, false, 0, 0,
                            1792);
                    // The slider works in whole percent: a stored scale of 0.97 shows as 97,
                    // clamped to 85..110.
                    int percent = CommonUtils2.clampInt(LobbyUtils.roundToIntFloat(scale * 100), 85, 110);
                    TextView percentLabel = addText(this, contentLayout, CommonUtils.intPlusString(percent, "%"), 832,
                            424, 86, 52, 25.0F, false, false, 0, 21, 896);
                    // The CallbackSwitch gets the percent label so slider moves can update its
                    // text.
                    ProgressSlider slider = addSlider(contentLayout, "\u724c\u9762\u5927\u5c0f", 380, 411, 450, percent,
                            110, 85, new CallbackSwitch(this, percentLabel, 21));
                    addText(this, contentLayout, "85% \u2014 110% \u00b7 \u8fdb\u5165\u724c\u5c40\u540e\u751f\u6548", 0,
                            495, 630, 42, 21.0F, false, false, mutedColor, 0, 1408);
                    addButton(this, contentLayout, "\u6062\u590d 100%", 732, 492, 185, 46, false, null,
                            new ViewAction(this, slider, percentLabel, 7), 192);
                }
            } else {
                addVolumeRow(R.drawable.settings_ic_music, 146, "\u80cc\u666f\u97f3\u4e50", "music");
                addVolumeRow(R.drawable.settings_ic_speaker, 249, "\u6e38\u620f\u97f3\u6548", "effects");
                Handler handler = SoundSettings.handler;
                Context context = getContext();
                clickSoundToggle = addToggleRow("\u6309\u94ae\u70b9\u51fb\u97f3\u6548", R.drawable.settings_ic_hand,
                        352, SoundSettings.isClickSoundEnabled(context) && !prefs.getBoolean("muted_master", false),
                        new PreferenceChangeHandler(this, 2));
                Context vibrationContext = getContext();
                addToggleRow("\u8f7b\u5fae\u9707\u52a8", R.drawable.settings_ic_vibrate, 455,
                        SoundSettings.isVibrationEnabled(vibrationContext), new PreferenceChangeHandler(this, 3));
                addButton(this, contentLayout, "\u5168\u90e8\u9759\u97f3", 0, 584, 170, 52, false,
                        R.drawable.settings_ic_mute, new SettingsAction(this, 3), 64);
                addButton(this, contentLayout, "\u4ec5\u4fdd\u7559\u97f3\u6548", 196, 584, 194, 52, false,
                        R.drawable.settings_ic_speaker, new SettingsAction(this, 0), 64);
            }
            Context context = getContext();
            FrameLayout closeButton = new FrameLayout(context);
            closeButton.setContentDescription("\u5173\u95ed\u8bbe\u7f6e");
            closeButton.setOnClickListener(new ClickDelegate(this, 1));
            addIcon(closeButton, R.drawable.settings_ic_close, 17, 17, 36, darkColor);
            // The 70-pixel close button ends exactly at the 958-pixel right edge of the content
            // area.
            placeView(888, 12, 70, 70, closeButton, contentLayout);
            addButton(this, contentLayout, "\u8fd4\u56de\u5927\u5385", 716, 619, 222, 64, true, null, this.backAction,
                    128);
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, unchecked, rather than wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public final void addDivider(FrameLayout parent, int x, int y, int width, int height) {
        View divider = new View(getContext());
        divider.setBackgroundColor(dividerColor);
        placeView(x, y, width, height, divider, parent);
    }

    public final ImageView addIcon(FrameLayout parent, int resourceId, int x, int y, int size, int tintColor) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resourceId);
        // The tint replaces the drawable's colours with the given colour, and the icon is hidden
        // from accessibility because rows describe themselves.
        icon.setColorFilter(tintColor);
        icon.setImportantForAccessibility(2);
        placeView(x, y, size, size, icon, parent);
        return icon;
    }

    public final void addInfoRow(int y, String label, String value, ValueProvider action) {
        FrameLayout row = new FrameLayout(getContext());
        // The row's content description joins label and value with a full-width comma, so both are
        // read together.
        row.setContentDescription(label + "\uff0c" + value);
        if (action != null) {
            row.setOnClickListener(new ActionClickListener(13, action));
        }
        addText(this, row, label, 0, 22, 535, 58, 27.0F, true, false, 0, 0, 1792);
        addText(this, row, value, 545, 22, 325, 58, 22.0F, false, false, mutedColor, 21, 384);
        // Every 103-pixel row ends with a 1-pixel divider on its last line, at y 102.
        addDivider(row, 0, 102, 918, 1);
        placeView(0, y, 918, 103, row, contentLayout);
    }

    /**
     * Updates the existing sliders, percent labels and click-sound toggle from the stored values
     * without rebuilding; it only has effect while the audio tab's views are recorded.
     */
    public final void refreshVolumes() {
        for (Map.Entry entry : (Set<Map.Entry>) volumeRows.entrySet()) {
            String key = (String) entry.getKey();
            ValuePair row = (ValuePair) entry.getValue();
            int volume = volumeFor(key);
            ((ProgressSlider) row.first).setProgress(volume);
            ((TextView) row.second).setText(volume + "%");
        }
        ToggleSwitch clickSoundToggle = this.clickSoundToggle;
        if (clickSoundToggle != null) {
            Handler handler = SoundSettings.handler;
            Context context = getContext();
            boolean soundEnabled = SoundSettings.isClickSoundEnabled(context);
            boolean checked = false;
            if (soundEnabled && !prefs.getBoolean("muted_master", false)) {
                checked = true;
            }
            // The toggle is redrawn only when its state actually changes.
            if (clickSoundToggle.checked != checked) {
                clickSoundToggle.checked = checked;
                clickSoundToggle.refresh();
            }
        }
    }

    public final void saveCardScale(float value) {
        // The value is clamped to 0.85..1.1 and written under different keys in four preference
        // files, so each place reading its own file sees the same card scale.
        float scale = CommonUtils2.clampFloat(value, 0.85F, 1.1F);
        prefs.edit().putFloat("card_scale", scale).apply();
        getContext().getSharedPreferences("runfast_room_ui", 0).edit().putFloat("cardScale", scale).apply();
        getContext().getSharedPreferences("mahjong_room_ui", 0).edit().putFloat("cardScale", scale).apply();
        getContext().getSharedPreferences("wordcards_visual", 0).edit().putFloat("scale", scale).apply();
    }

    public final ProgressSlider addSlider(FrameLayout parent, String label, int x, int y, int width, int value, int max,
            int min, Transformer2 onChange) {
        Context context = getContext();
        int accentColor = this.accentColor;
        int dividerColor = this.dividerColor;
        ProgressSlider slider = new ProgressSlider(context, accentColor, dividerColor);
        slider.setMin(min);
        slider.setMax(max);
        // The initial value is clamped into min..max before being set, and arrow keys move it by
        // one step.
        slider.setProgress(CommonUtils2.clampInt(value, min, max));
        slider.setContentDescription(label);
        slider.setKeyProgressIncrement(1);
        slider.setOnSeekBarChangeListener(new ProgressListener(onChange));
        // Sliders always get a fixed 78-pixel height; only position and width vary.
        placeView(x, y, width, 78, slider, parent);
        return slider;
    }

    public final void addVolumeRow(int iconResourceId, int y, String label, String key) {
        FrameLayout row = new FrameLayout(getContext());
        addIcon(row, iconResourceId, 14, 33, 36, darkColor).setTranslationY(0.5F);
        addText(this, row, label, 88, 22, 190, 58, 27.0F, true, false, 0, 0, 1792);
        int volume = volumeFor(key);
        TextView percentLabel = addText(this, row, CommonUtils.intPlusString(volume, "%"), 848, 25, 70, 52, 23.0F,
                false, false, 0, 21, 896);
        // Volume sliders run 0..100 and the CallbackSwitch is given the preference key, so changes
        // apply to that key.
        ProgressSlider slider = addSlider(row, label, 278, 12, 546, volume, 100, 0, new CallbackSwitch(this, key, 22));
        ValuePair sliderRow = new ValuePair(slider, percentLabel);
        // Recording the pair under its key lets refreshVolumes find this row again; the
        // LinkedHashMap keeps rows in the order they were added.
        volumeRows.put(key, sliderRow);
        addDivider(row, 0, 102, 918, 1);
        placeView(0, y, 918, 103, row, contentLayout);
    }

    public final ToggleSwitch addToggleRow(String label, int iconResourceId, int y, boolean checked,
            Transformer2 onChange) {
        Context context = getContext();
        FrameLayout row = new FrameLayout(context);
        addIcon(row, iconResourceId, 14, 33, 36, darkColor).setTranslationY(0.5F);
        addText(this, row, label, 88, 22, 190, 58, 27.0F, true, false, 0, 0, 1792).setImportantForAccessibility(2);
        Context toggleContext = getContext();
        int accentColor = this.accentColor;
        ToggleSwitch toggle = new ToggleSwitch(toggleContext, label, checked, accentColor, onChange);
        placeView(806, 25, 112, 52, toggle, row);
        // Tapping anywhere on the row is forwarded to the toggle, and the row and its label are
        // hidden from accessibility so only the toggle, which has the label, is announced.
        row.setOnClickListener(new ToggleClickListener(toggle, 0));
        row.setImportantForAccessibility(2);
        addDivider(row, 0, 102, 918, 1);
        placeView(0, y, 918, 103, row, contentLayout);
        return toggle;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float viewWidth = width;
        float viewHeight = height;
        // The card may fill at most 74% of the width and 80% of the height, keeping its 1310:714
        // ratio. For a 2400×1080 view: 0.74 × 2400 / 1310 ≈ 1.356 and 0.8 × 1080 / 714 ≈ 1.210, so
        // scale is 1.210.
        float scale = Math.min(0.74F * viewWidth / 1310.0F, 0.8F * viewHeight / 714.0F);
        View card = this.cardLayout;
        // Scaling about the top-left corner makes the translations below the exact offsets needed
        // to centre the scaled card.
        card.setPivotX(0.0F);
        card.setPivotY(0.0F);
        card.setScaleX(scale);
        card.setScaleY(scale);
        float half = 2;
        // Half the spare space goes on each side: for the example above, (2400 − 1310 × 1.210) / 2
        // ≈ 407 and (1080 − 714 × 1.210) / 2 ≈ 108.
        card.setTranslationX((viewWidth - 1310 * scale) / half);
        card.setTranslationY((viewHeight - 714 * scale) / half);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the throwable leaves as-is and the declared
        // RuntimeException return is never reached.
        throw (T) thrown;
    }
}
