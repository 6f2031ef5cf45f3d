package app.lobby;

public class ActionEvent {
}
