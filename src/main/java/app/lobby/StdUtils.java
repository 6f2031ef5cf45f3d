package app.lobby;

public class StdUtils {
}
