package app.lobby;

public class SimpleValueProvider {
}
