package app.lobby;

/**
 * The answer a prompt was closed with.
 */
public enum EventCode implements PromptAction {
    CONFIRM,
    CANCEL
}
