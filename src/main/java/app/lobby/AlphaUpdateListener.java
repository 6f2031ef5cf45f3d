package app.lobby;

public class AlphaUpdateListener {
}
