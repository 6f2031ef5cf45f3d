package app.lobby;

public class ElevationUtils {
}
