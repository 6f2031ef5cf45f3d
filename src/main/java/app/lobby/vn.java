package app.lobby;

/** A float helper under its short name: e(x, b, c, d) is d * (c - b * x). */
public final class vn {
    private vn() {
    }

    public static float e(float x, float b, float c, float d) {
        return d * (c - b * x);
    }
}
