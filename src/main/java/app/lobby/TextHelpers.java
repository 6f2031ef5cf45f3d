package app.lobby;

public class TextHelpers {
}
