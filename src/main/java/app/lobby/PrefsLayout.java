package app.lobby;

/**
 * How the sound settings are stored: newer installs use prefixed keys ("muted_master",
 * "volume_total"), older ones the plain names ("masterMuted", "total").
 */
public final class PrefsLayout {
    public final boolean usesPrefixedKeys;

    public PrefsLayout(boolean usesPrefixedKeys) {
        this.usesPrefixedKeys = usesPrefixedKeys;
    }
}
