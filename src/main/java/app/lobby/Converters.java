package app.lobby;

public class Converters {
}
