package app.lobby;

public class Chunk3 {
}
