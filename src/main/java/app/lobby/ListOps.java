package app.lobby;

public final class ListOps {
}
