package app.lobby;

public class RuleUpdateTask {
}
