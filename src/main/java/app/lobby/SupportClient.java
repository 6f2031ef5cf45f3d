package app.lobby;

public class SupportClient {
}
