package app.lobby;

/**
 * Scale arithmetic: centring a scaled length and a size that grows by step per index.
 */
public final class ScaleMath {
    private ScaleMath() {
    }

    // Start that centres size * scale in available: (available - scale * size) / divisor.
    public static float centerOffset(float scale, float size, float available, float divisor) {
        return (available - scale * size) / divisor;
    }

    // (index * step + base) * scale.
    public static float linearScaled(int index, float step, float base, float scale) {
        return (index * step + base) * scale;
    }
}
