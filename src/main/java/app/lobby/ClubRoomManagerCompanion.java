package app.lobby;

/**
 * The companion of ClubRoomManager, which holds the shared manager and the shared registries.
 */
public interface ClubRoomManagerCompanion {
}
