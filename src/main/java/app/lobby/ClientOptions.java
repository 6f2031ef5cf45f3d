package app.lobby;

public class ClientOptions {
}
