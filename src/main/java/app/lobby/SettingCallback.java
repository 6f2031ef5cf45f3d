/*
 * Forwards a boolean toggle value, together with the stored kind, path and flag, to
 * QuickSettingsView.applyRoomState.
 */
package app.lobby;

/**
 * SettingCallback：开关值变更回调，转交 QuickSettingsView 处理。
 */
public final class SettingCallback implements Transformer2 {
    public final QuickSettingsView owner;
    public final String path;
    public final boolean flag;
    public final int kind;

    public SettingCallback(int kind, QuickSettingsView owner, String path, boolean flag) {
        this.kind = kind;
        this.owner = owner;
        this.path = path;
        this.flag = flag;
    }

    @Override
    public Object transform(Object value) {
        // Unboxing requires a non-null Boolean. A null value throws NullPointerException.
        boolean v = (Boolean) value;
        QuickSettingsView.applyRoomState(kind, owner, path, flag, v);
        return UnitObject.INSTANCE;
    }
}
