package app.lobby;

public class BlockstoreBytesResult {
}
