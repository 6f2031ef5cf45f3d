package app.lobby;

public class ColorPalette {
}
