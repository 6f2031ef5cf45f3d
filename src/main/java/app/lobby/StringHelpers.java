package app.lobby;

public class StringHelpers {
}
