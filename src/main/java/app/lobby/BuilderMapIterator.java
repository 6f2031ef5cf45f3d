package app.lobby;

public class BuilderMapIterator {
}
