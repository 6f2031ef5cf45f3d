/*
 * ViewTagIterator subclass that adds nothing and behaves exactly like its parent.
 */
package app.lobby;

public final class LobbyPanel extends ViewTagIterator {
}
