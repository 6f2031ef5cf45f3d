package app.lobby;

public class ShowProfileEvent {
}
