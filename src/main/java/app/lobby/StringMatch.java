package app.lobby;

public class StringMatch {
}
