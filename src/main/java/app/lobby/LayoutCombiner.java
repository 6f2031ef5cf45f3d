package app.lobby;

public class LayoutCombiner {
}
