package app.lobby;

public class AccountSettingsView {
}
