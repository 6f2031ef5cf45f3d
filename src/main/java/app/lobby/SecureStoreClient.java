package app.lobby;

public class SecureStoreClient {
}
