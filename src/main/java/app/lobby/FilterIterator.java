package app.lobby;

public class FilterIterator {
}
