package app.lobby;

/**
 * A view whose drawing and touch handling are done by a table (CanvasView hands them to a
 * TableView).
 */
public interface CanvasHost {
}
