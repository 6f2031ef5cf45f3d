package app.lobby;

public class BlockstoreResultCallback {
}
