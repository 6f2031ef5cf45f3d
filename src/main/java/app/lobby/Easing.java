package app.lobby;

public final class Easing {
}
