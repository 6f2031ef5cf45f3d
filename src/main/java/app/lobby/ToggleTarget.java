package app.lobby;

public class ToggleTarget {
}
