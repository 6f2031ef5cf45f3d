package app.lobby;

/**
 * An entry of a pending fade group: the holder to fade.
 */
public final class FadeEntry {
    public Interpolation holder;
}
