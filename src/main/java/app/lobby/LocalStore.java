package app.lobby;

public class LocalStore {
}
