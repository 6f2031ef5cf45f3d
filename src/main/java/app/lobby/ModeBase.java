package app.lobby;

/** The base of the mode constants; it declares no members. */
public abstract class ModeBase {
}
