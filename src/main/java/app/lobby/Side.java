package app.lobby;

public class Side {
}
