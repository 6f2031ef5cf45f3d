package app.lobby;

/** The look a panel hands its line icons: the stroke colour and the screen density to scale by. */
public final class PanelStyle {
    public final int lineColor;
    public final float density;

    public PanelStyle(int lineColor, float density) {
        this.lineColor = lineColor;
        this.density = density;
    }
}
