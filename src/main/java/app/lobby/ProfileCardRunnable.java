package app.lobby;

public class ProfileCardRunnable {
}
