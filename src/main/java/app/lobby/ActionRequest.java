package app.lobby;

public class ActionRequest {
}
