package app.lobby;

/**
 * Marks a run of text (a mention or a chip) that is deleted as a whole: a deletion touching any
 * part of it widens to the full span.
 */
public class MarkerSpan {
    public MarkerSpan() {
    }
}
