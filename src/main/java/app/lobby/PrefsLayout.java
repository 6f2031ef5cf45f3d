package app.lobby;

public class PrefsLayout {
}
