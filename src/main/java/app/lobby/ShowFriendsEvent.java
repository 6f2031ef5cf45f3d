package app.lobby;

public class ShowFriendsEvent {
}
