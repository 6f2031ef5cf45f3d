package app.lobby;

public class Outcomes {
}
