package app.lobby;

public class RegisterRequest {
}
