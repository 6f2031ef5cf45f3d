package app.lobby;

/** A no-argument callback handed to a RenderContext (selection made, volume to use). */
public interface SimpleValueProvider extends ValueProvider {
}
