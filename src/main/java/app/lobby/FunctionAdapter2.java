package app.lobby;

public abstract class FunctionAdapter2 {
}
