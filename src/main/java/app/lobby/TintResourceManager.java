package app.lobby;

public class TintResourceManager {
}
