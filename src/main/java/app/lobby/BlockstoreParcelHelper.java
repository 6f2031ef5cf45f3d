package app.lobby;

public class BlockstoreParcelHelper {
}
