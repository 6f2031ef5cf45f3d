package app.lobby;

public class FlatMapSequence {
}
