package app.lobby;

/** A state a screen is shown in; it declares no members. */
public interface ScreenState {
}
