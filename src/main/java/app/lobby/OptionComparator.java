package app.lobby;

public class OptionComparator {
}
