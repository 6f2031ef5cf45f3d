package app.lobby;

public class BalanceCheckResult {
}
