package app.lobby;

/**
 * Colors of the carousel debug keylines: the marker is magenta.
 */
public final class CarouselColors {
    public static final int marker = 0xFFFF00FF;
}
