package app.lobby;

/** The straight (顺子) pattern of Xinhua Bomb: consecutive single cards, only with two decks. */
public abstract class StraightPattern extends AbstractMarker {
}
