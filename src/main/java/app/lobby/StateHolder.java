package app.lobby;

public class StateHolder {
}
