package app.lobby;

/** The state of the room-code keypad; FullCode is the state once all six digits are in. */
public interface CodeEntryState {
}
