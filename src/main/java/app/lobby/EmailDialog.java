package app.lobby;

public class EmailDialog {
}
