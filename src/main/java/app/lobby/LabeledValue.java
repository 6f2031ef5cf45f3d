package app.lobby;

/** A points value with the label shown beside it: a Pair of the two, as the table's loops read it. */
public final class LabeledValue extends Pair<Integer, String> {
    public final Integer value;
    public final String label;

    public LabeledValue(Integer value, String label) {
        super(value, label);
        this.value = value;
        this.label = label;
    }
}
