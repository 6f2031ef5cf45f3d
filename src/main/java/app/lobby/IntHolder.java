package app.lobby;

public class IntHolder {
}
