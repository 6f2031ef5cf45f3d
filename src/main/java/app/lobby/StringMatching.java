package app.lobby;

public class StringMatching {
}
