package app.lobby;

/** Where a short message for the player goes (a banner or a toast). */
public interface MessageTarget {
    void showMessage(String message);
}
