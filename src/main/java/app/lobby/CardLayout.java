package app.lobby;

/** How the table lays its cards out: the scale they are drawn at (1 is the design size). */
public final class CardLayout {
    public float scale = 1.0f;
}
