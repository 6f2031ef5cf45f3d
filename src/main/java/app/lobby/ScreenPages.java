package app.lobby;

public class ScreenPages {
}
