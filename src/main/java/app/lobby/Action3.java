package app.lobby;

public class Action3 {
}
