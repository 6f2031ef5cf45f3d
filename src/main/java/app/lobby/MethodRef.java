package app.lobby;

public class MethodRef {
}
