package app.lobby;

/**
 * An entry of a pending fade-in group: the holder to fade in.
 */
public final class FadeGroupEntry {
    public Interpolation holder;
}
