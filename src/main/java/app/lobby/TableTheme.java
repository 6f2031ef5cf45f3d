package app.lobby;

/** A table skin: its background drawable and the colour its labels are drawn in. */
public final class TableTheme {
    public final int backgroundRes;
    public final int textColor;

    public TableTheme(int backgroundRes, int textColor) {
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
    }
}
