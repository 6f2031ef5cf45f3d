package app.lobby;

public class EmptyIds {
}
