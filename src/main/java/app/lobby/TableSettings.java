package app.lobby;

/** The table's quick settings: master, music and effects channels, card scale and skin. */
public final class TableSettings {
    public final AudioChannel master;
    public final AudioChannel music;
    public final AudioChannel effects;
    public float cardScale;
    public int skin;

    public TableSettings(AudioChannel master, AudioChannel music, AudioChannel effects, float cardScale, int skin) {
        this.master = master;
        this.music = music;
        this.effects = effects;
        this.cardScale = cardScale;
        this.skin = skin;
    }
}
