package app.lobby;

public interface TableCallbacks {
}
