package app.lobby;

/** Marker interface. */
public interface Marker18 {
}
