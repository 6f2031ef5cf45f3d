package app.lobby;

/**
 * A value made on first use and then shared, such as the one ClubRoomManager every club request
 * goes through (ClubRoomManager.sharedStore).
 */
public interface ApiConstants extends ClubRoomManager.Companion {
    Object getValue();
}
