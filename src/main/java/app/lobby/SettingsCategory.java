package app.lobby;

import com.obnevio.chesslobby.online.R;

/**
 * One section of the settings page, with its menu icon and label.
 */
public enum SettingsCategory {
    /**
     * values() returns the constants in declaration order, so reordering them changes every
     * ordinal.
     */
    AUDIO(R.drawable.settings_ic_speaker, "声音与反馈"),
    TABLE(R.drawable.settings_ic_display, "牌桌显示"),
    MESSAGES(R.drawable.settings_ic_bell, "消息提醒"),
    GENERAL(R.drawable.settings_ic_grid, "通用");

    /** Menu label. */
    public final String label;
    /** Menu icon drawable. */
    public final int iconRes;

    SettingsCategory(int iconRes, String label) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
