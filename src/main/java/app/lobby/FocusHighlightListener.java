package app.lobby;

public class FocusHighlightListener {
}
