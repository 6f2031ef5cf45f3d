package app.lobby;

public class JoinByCodeTask {
}
