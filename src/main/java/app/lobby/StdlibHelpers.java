package app.lobby;

/** Ranges and failures for the support-chat readers. */
public final class StdlibHelpers {
    private StdlibHelpers() {
    }

    /** The ints from from up to, not including, to; empty when to is not above from. */
    public static IndexRange until(int from, int to) {
        return new IndexRange(from, to - 1, 1);
    }

    public static Object createFailure(Throwable error) {
        return new Failure(error);
    }
}
