package app.lobby;

public class SupportGateway {
}
