package app.lobby;

public class ViewOffsets {
}
