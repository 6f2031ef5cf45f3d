package app.lobby;

public class MoreCollections {
}
