package app.lobby;

public class Rw {
}
