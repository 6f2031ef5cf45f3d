package app.lobby;

public class ContextLambda {
}
