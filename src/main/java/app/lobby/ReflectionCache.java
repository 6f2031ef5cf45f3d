package app.lobby;

public final class ReflectionCache {
}
