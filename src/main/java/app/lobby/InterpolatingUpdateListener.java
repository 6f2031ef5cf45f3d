package app.lobby;

public class InterpolatingUpdateListener {
}
