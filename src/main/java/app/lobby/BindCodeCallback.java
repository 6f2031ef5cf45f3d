package app.lobby;

public class BindCodeCallback {
}
