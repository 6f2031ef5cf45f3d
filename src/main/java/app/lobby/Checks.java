package app.lobby;

public abstract class Checks {
}
