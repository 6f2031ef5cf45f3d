package app.lobby;

public class Strings {
}
