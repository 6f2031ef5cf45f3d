package app.lobby;

/** A side anchor a widget can be connected through; Anchor is the one kind. */
public interface ConstraintAnchor {
}
