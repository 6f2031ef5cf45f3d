package app.lobby;

public class CharsetDefaults {
}
