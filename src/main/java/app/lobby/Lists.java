package app.lobby;

public final class Lists {
}
