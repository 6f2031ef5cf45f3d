package app.lobby;

/** A widget's tracked state; the subclasses keep what they track. */
public abstract class WidgetState {
}
