package app.lobby;

/** Sets the accessibility pane title of the quick-settings panel. */
public abstract class PaneTitles {

    /**
     * Accessibility services announce this title when the panel appears.
     */
    public static void applyPaneTitle(QuickSettingsView root) {
        root.setAccessibilityPaneTitle("快捷设置");
    }
}
