package app.lobby;

/**
 * One sound of the Run Fast shuffle and deal timeline: the table plays sound at volume once its
 * deal clock passes time (seconds).
 */
public final class DealSoundCue {
    public final float time;
    public final String sound;
    public final float volume;

    public DealSoundCue(float time, String sound, float volume) {
        this.time = time;
        this.sound = sound;
        this.volume = volume;
    }
}
