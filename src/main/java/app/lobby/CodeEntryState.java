package app.lobby;

public interface CodeEntryState {
}
