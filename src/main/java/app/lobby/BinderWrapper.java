package app.lobby;

public class BinderWrapper {
}
