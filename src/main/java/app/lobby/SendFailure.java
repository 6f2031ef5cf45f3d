package app.lobby;

public class SendFailure {
}
