package app.lobby;

public class SendSuccess {
}
