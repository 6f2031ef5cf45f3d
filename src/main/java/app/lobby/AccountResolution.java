package app.lobby;

public class AccountResolution {
}
