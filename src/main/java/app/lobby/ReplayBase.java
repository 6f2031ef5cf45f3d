/*
 * Abstract type that adds nothing to LobbyUtils; subclasses get its members unchanged.
 */
package app.lobby;

public abstract class ReplayBase extends LobbyUtils {
}
