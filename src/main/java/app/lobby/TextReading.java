package app.lobby;

public class TextReading {
}
