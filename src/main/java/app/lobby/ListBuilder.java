package app.lobby;

public class ListBuilder {
}
