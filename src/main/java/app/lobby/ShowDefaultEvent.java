package app.lobby;

public class ShowDefaultEvent {
}
