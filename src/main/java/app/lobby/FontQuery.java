package app.lobby;

public class FontQuery {
}
