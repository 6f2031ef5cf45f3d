package app.lobby;

/** An action a prompt asks the player to confirm; it declares no members. */
public interface PromptAction {
}
