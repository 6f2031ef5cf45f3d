package app.lobby;

/** Range helpers under their short name: C clamps a float into [min, max]. */
public final class bg {
    private bg() {
    }

    public static float C(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
