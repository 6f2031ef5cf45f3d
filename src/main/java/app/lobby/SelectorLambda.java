package app.lobby;

public class SelectorLambda {
}
