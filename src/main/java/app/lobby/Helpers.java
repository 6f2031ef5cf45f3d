package app.lobby;

public class Helpers {
}
