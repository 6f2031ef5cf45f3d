package app.lobby;

public class StringHelper {
}
