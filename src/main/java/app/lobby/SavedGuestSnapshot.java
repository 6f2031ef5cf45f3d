package app.lobby;

public class SavedGuestSnapshot {
}
