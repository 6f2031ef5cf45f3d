package app.lobby;

public class FocusListener {
}
