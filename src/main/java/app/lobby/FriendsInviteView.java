package app.lobby;

public class FriendsInviteView {
}
