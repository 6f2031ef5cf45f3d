package app.lobby;

public interface KeyGrouping {
}
