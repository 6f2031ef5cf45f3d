package app.lobby;

public class ActionListener {
}
