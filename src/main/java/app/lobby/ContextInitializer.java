package app.lobby;

public class ContextInitializer {
}
