package app.lobby;

public class DataClassSupport {
}
