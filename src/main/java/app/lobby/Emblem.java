package app.lobby;

import android.graphics.Path;

/**
 * A side's emblem in a 160-unit box: a filled disc (mainPath, primaryColor) with a diamond
 * (accentPath, backgroundColor) set in it. Red, green and brown tell the sides apart.
 */
public final class Emblem {
    public static final Emblem RED_EMBLEM = new Emblem(0xFFC62828, 0xFFFFF3E0);
    public static final Emblem GREEN_EMBLEM = new Emblem(0xFF2E7D32, 0xFFE8F5E9);
    public static final Emblem BROWN_EMBLEM = new Emblem(0xFF6D4C41, 0xFFEFEBE9);

    public final int primaryColor;
    public final int backgroundColor;
    public final Path mainPath;
    public final Path accentPath;

    public Emblem(int primaryColor, int backgroundColor) {
        this.primaryColor = primaryColor;
        this.backgroundColor = backgroundColor;
        this.mainPath = new Path();
        this.mainPath.addCircle(80f, 80f, 80f, Path.Direction.CW);
        this.accentPath = new Path();
        this.accentPath.moveTo(80f, 28f);
        this.accentPath.lineTo(132f, 80f);
        this.accentPath.lineTo(80f, 132f);
        this.accentPath.lineTo(28f, 80f);
        this.accentPath.close();
    }
}
