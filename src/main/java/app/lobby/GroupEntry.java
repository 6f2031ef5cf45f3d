package app.lobby;

public class GroupEntry {
}
