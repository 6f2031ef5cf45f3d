package app.lobby;

public class FilteredSequence {
}
