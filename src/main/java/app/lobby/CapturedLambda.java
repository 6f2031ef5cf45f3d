package app.lobby;

public class CapturedLambda {
}
