package app.lobby;

public class TableInterpolator {
}
