package app.lobby;

public class AvatarCacheEntry {
}
