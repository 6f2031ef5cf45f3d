package app.lobby;

/**
 * Range, result and list helpers under their short name: C clamps a float into [min, max], U0 is
 * the range from start until end, L0 the same progression by another step, H wraps a failure as a
 * result, a0 tells whether a field takes input, and I starts a list that o hands on.
 */
public final class bg {
    private bg() {
    }

    public static float C(float value, float min, float max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }

    public static Yf U0(int start, int end) {
        return CommonUtils2.rangeUntil(start, end);
    }

    /** The step is given positive; a descending progression keeps its direction. */
    public static Yf L0(Yf progression, int step) {
        int signed = progression.c > 0 ? step : -step;
        return new Yf(progression.a, kotlin.internal.ProgressionUtilKt.getProgressionLastElement(progression.a, progression.b, signed), signed);
    }

    public static Object H(Throwable error) {
        return StdlibHelpers.createFailure(error);
    }

    public static boolean a0(android.widget.EditText field) {
        return CommonUtils2.hasInputType(field);
    }

    public static ti I() {
        return new ti();
    }

    public static java.util.List o(ti builder) {
        return builder;
    }
}
