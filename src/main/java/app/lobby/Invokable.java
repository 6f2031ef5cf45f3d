package app.lobby;

public interface Invokable {
}
