package app.lobby;

public class GrowableList {
}
