package app.lobby;

public class FilterSequence {
}
