package app.lobby;

/** Marks a service connection callback; it declares no members. */
public interface ConnectionCallback {
}
