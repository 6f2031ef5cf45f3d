package app.lobby;

public class CollectionSizes {
}
