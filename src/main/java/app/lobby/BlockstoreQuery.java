package app.lobby;

public class BlockstoreQuery {
}
