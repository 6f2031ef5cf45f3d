package app.lobby;

/**
 * How the word-cards table marks the cards that complete a ready hand (听牌). The choice is stored
 * by ordinal under "ting_marker_style_v1", so the order of the entries must stay.
 */
public enum MarkerStyle {
    CORNER("角标"),
    GLOW("描边"),
    LIFT("抬起");

    public final String label;

    MarkerStyle(String label) {
        this.label = label;
    }
}
