package app.lobby;

public class SwitchTask {
}
