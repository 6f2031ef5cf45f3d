package app.lobby;

/** What a tapped hotspot does. */
public interface Action3 extends Runnable {
}
