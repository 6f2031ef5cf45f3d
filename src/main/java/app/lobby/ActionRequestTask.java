package app.lobby;

public class ActionRequestTask {
}
