package app.lobby;

public class Yu {
}
