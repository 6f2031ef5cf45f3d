package app.lobby;

public class PermanentStorage {
}
