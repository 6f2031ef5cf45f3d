package app.lobby;

public class ProfileCard {
}
