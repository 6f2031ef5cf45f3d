package app.lobby;

/** A widget that stands at the outer edge of a set of children, so anchors may also target it. */
public interface Barrier {
}
