package app.lobby;

public class DisplayHelper {
}
