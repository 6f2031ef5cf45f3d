package app.lobby;

public class DecimalPatterns {
}
