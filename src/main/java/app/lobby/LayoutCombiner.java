package app.lobby;

/** The layout provider a RenderContext is given: combines a seat and the view size into a position. */
public interface LayoutCombiner extends Combiner {
}
