package app.lobby;

public class ClientOptionsHolder {
}
