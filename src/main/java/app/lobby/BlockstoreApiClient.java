package app.lobby;

public class BlockstoreApiClient {
}
