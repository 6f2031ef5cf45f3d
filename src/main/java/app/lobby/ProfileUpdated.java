package app.lobby;

public class ProfileUpdated {
}
