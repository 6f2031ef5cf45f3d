package app.lobby;

public class RangeUtils {
}
