package app.lobby;

/** A points value with the label shown beside it. */
public final class LabeledValue {
    public final Integer value;
    public final String label;

    public LabeledValue(Integer value, String label) {
        this.value = value;
        this.label = label;
    }
}
