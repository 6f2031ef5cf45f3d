package app.lobby;

public class ConfirmManageAction {
}
