package app.lobby;

public class ShowRulesEvent {
}
