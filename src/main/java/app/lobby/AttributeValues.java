package app.lobby;

/** The visibility an XML visibility index stands for: visible, invisible, gone. */
public final class AttributeValues {
    public static final int[] values = {0, 4, 8};

    private AttributeValues() {
    }
}
