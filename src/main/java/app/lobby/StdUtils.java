package app.lobby;

/** Small helpers the table code shares: index ranges and failure wrapping. */
public final class StdUtils {
    private StdUtils() {
    }

    public static IndexRange rangeUntil(int start, int end) {
        return RangeUtils.until(start, end);
    }

    /** The failure value a result carries in place of a value. */
    public static Object toFailure(Throwable error) {
        return CommonUtils2.toFailure(error);
    }
}
