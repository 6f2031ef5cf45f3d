package app.lobby;

public class CodeRequest {
}
