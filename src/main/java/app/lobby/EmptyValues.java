package app.lobby;

public class EmptyValues {
}
