package app.lobby;

/**
 * The widget as the solver pass sees it: four side anchors (x left, y top, z right, A bottom),
 * the same anchors by side index in F (0 left, 1 right, 2 top, 3 bottom), the two dimension
 * behaviours c0, a debug name W and the parent I.
 */
public class Q9 {
    public final C9 x = new C9(this, 2);
    public final C9 y = new C9(this, 3);
    public final C9 z = new C9(this, 4);
    public final C9 A = new C9(this, 5);
    public final C9[] F = {x, z, y, A};
    public final int[] c0 = {1, 1};
    public String W;
    public Q9 I;
    public int visibility;

    /** Registers a variable for every side anchor in the system. */
    public void a(qi system) {
        for (C9 anchor : F) {
            anchor.g = system.j(anchor);
        }
    }

    /** Whether the widget takes part in the layout: gone widgets (8) do not. */
    public boolean b() {
        return visibility != 8;
    }
}
