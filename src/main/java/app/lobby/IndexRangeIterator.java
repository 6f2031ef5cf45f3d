package app.lobby;

public class IndexRangeIterator {
}
