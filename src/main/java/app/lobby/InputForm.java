package app.lobby;

/**
 * The form whose three inputs BoardTextWatcher refreshes together; GameScreen.refreshInputs reads
 * the inputs themselves, so the form carries no state of its own.
 */
public final class InputForm {
}
