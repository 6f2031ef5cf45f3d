package app.lobby;

public final class ActionDialog {
}
