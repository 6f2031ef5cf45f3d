package app.lobby;

public class ResendCodeTimer {
}
