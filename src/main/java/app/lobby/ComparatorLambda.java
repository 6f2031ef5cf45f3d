package app.lobby;

public class ComparatorLambda {
}
