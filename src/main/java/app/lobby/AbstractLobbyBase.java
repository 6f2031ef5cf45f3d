/*
 * Empty abstract subclass of BaseLobbyElement that adds no members or behavior.
 */
package app.lobby;

public abstract class AbstractLobbyBase extends BaseLobbyElement {
}
