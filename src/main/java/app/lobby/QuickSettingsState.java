/*
 * Holds quick settings: three audio channels (master, music, effects), a skin index and a card
 * scale. The three channels are final, while skin and cardScale can change. equals and hashCode
 * compare all five fields.
 */
package app.lobby;

public final class QuickSettingsState {
    public float cardScale;
    public final QuickAudioChannel effects;
    public final QuickAudioChannel master;
    public final QuickAudioChannel music;
    public int skin;

    public QuickSettingsState(QuickAudioChannel master,
                              QuickAudioChannel music,
                              QuickAudioChannel effects, int skin, float cardScale) {
        this.master = master;
        this.music = music;
        this.effects = effects;
        this.skin = skin;
        this.cardScale = cardScale;
    }

    /**
     * The result is the master level times the effects level, with a muted channel counting as 0,
     * and music is ignored. For example, master 0.8 and effects 0.5 give 0.4, and a muted master
     * gives 0.
     */
    public final float effectiveVolume() {
        float f = this.master.muted ? 0.0f : this.master.level;
        return f * (this.effects.muted ? 0.0f : this.effects.level);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuickSettingsState)) {
            return false;
        }
        QuickSettingsState state = (QuickSettingsState) obj;
        // Float.compare treats two NaN scales as equal and tells 0.0 apart from -0.0, which plain
        // == would not do.
        return GameUtils.valuesEqual(this.master, state.master)
                && GameUtils.valuesEqual(this.music, state.music)
                && GameUtils.valuesEqual(this.effects, state.effects)
                && this.skin == state.skin
                && Float.compare(this.cardScale, state.cardScale) == 0;
    }

    /**
     * The 31-multiplier chain combines master, music, effects and skin, and the cardScale hash is
     * added last. Changing skin or cardScale changes the result.
     */
    public final int hashCode() {
        return Float.hashCode(this.cardScale)
                + CommonUtils.hashInt(this.skin, ((this.music.hashCode() + (this.master.hashCode() * 31)) * 31
                + this.effects.hashCode()) * 31, 31);
    }

    public final String toString() {
        return "QuickSettingsState(master=" + this.master + ", music=" + this.music +
                ", effects=" + this.effects + ", skin=" + this.skin + ", cardScale=" + this.cardScale + ")";
    }
}
