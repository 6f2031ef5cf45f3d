package app.lobby;

public class BlockstoreRequest {
}
