package app.lobby;

public class ClientInfo {
}
