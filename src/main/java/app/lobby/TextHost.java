package app.lobby;

/** The owner of a text measurer: it is told when the font or text state changes. */
public interface TextHost extends StateProvider {
}
