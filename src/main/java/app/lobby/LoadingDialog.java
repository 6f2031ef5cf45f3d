package app.lobby;

public class LoadingDialog {
}
