package app.lobby;

public class TypefaceSupport {
}
