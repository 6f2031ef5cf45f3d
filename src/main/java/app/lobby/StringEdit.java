package app.lobby;

public class StringEdit {
}
