package app.lobby;

public class DialogDismissListener {
}
