package app.lobby;

public class BlockstoreServiceProxy {
}
