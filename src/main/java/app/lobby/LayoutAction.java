package app.lobby;

/** Places the reaction overlay's targets: combines a seat and the view size into its position. */
public interface LayoutAction extends Combiner {
}
