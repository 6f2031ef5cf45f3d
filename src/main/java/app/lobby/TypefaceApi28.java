package app.lobby;

public class TypefaceApi28 {
}
