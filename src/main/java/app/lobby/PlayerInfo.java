package app.lobby;

/**
 * A player of a watched table as BridgeState lists them: the shown name and the key of the label
 * under the seat. Either may be null, and the table then shows its own fallback.
 */
public final class PlayerInfo {
    public final String name;
    public final String labelKey;

    public PlayerInfo(String name, String labelKey) {
        this.name = name;
        this.labelKey = labelKey;
    }
}
