package app.lobby;

public class FunctionComparator {
}
