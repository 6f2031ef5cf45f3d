package app.lobby;

public class IteratorFunctions {
}
