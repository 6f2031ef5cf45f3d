package app.lobby;

public class AxisHelper {
}
