package app.lobby;

public class ShowSettingsEvent {
}
