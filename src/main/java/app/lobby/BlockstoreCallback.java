package app.lobby;

public class BlockstoreCallback {
}
