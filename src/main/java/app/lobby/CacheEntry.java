package app.lobby;

public class CacheEntry {
}
