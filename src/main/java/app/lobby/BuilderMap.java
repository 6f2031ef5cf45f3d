package app.lobby;

public class BuilderMap {
}
