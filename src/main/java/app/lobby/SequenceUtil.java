package app.lobby;

/** Lazy sequences over iterables. */
public final class SequenceUtil {
    private SequenceUtil() {
    }

    /** The items of the iterable, one by one, as a sequence. */
    public static FlatMapSequence asSequence(Iterable items) {
        return new FlatMapSequence(items, IteratorFunctions.IDENTITY, IteratorFunctions.SINGLE);
    }
}
