package app.lobby;

public class ImeActionListener {
}
