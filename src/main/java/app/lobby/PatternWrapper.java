package app.lobby;

public class PatternWrapper {
}
