package app.lobby;

public class JoinRequest {
}
