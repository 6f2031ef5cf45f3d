package app.lobby;

public class Compat {
}
