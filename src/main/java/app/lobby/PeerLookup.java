package app.lobby;

public class PeerLookup {
}
