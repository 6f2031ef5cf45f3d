package app.lobby;

public class ThreadHolder {
}
