package app.lobby;

public class MutableMapBuilder {
}
