package app.lobby;

public class InterpolatorFactory {
}
