package app.lobby;

public class CodeHasher {
}
