package app.lobby;

public class ProfileSummary {
}
