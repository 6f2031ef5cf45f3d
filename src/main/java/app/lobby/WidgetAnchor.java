package app.lobby;

/** A side of a widget as the measurer reads it: only its margin matters there. */
public class WidgetAnchor {
    public int margin;
}
