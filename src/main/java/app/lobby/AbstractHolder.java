package app.lobby;

public abstract class AbstractHolder {
}
