package app.lobby;

public class ValueLambda {
}
