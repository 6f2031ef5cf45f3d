package app.lobby;

public class ClientSettings {
}
