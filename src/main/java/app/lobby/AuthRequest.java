package app.lobby;

public class AuthRequest {
}
