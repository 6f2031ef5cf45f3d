package app.lobby;

public class StringJoin {
}
