package app.lobby;

public class AccountInfo {
}
