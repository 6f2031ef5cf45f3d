package app.lobby;

public class ManageAction {
}
