package app.lobby;

public class Ot {
}
