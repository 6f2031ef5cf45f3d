/*
 * Empty abstract subclass of GameUtils that adds no members.
 */
package app.lobby;

public abstract class LobbyBase extends GameUtils {
}
