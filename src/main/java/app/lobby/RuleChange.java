package app.lobby;

public class RuleChange {
}
