package app.lobby;

public abstract class CommonUtils2 {
}
