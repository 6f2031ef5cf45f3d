package app.lobby;

public class RoomsListener {
}
