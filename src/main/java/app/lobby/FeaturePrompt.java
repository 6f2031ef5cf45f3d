/*
 * Immutable description of a prompt: a title and message, optional positive and negative labels,
 * an accent int and an optional Marker6 action. The constructor rejects a null title or message.
 * equals compares all six fields, and hashCode folds them in the same order with 31 as the
 * multiplier, counting a null optional field as 0, so equal prompts hash alike. toString prints
 * every field.
 */
package app.lobby;

public final class FeaturePrompt {
    public final String title;
    public final String message;
    public final String positive;
    public final String negative;
    /**
     * Compared as a plain int in equals and added directly in hashCode.
     */
    public final int accent;
    public final Marker6 action;

    public FeaturePrompt(String title, String message, String positive, String negative, int accent, Marker6 action) {
        GameUtils.checkParameterNotNull(title, "title");
        GameUtils.checkParameterNotNull(message, "message");
        this.title = title;
        this.message = message;
        this.positive = positive;
        this.negative = negative;
        this.accent = accent;
        this.action = action;
    }

    @Override
    public final boolean equals(Object object) {
        // An identical reference skips every field check; otherwise the first mismatching field
        // returns false.
        if (this != object) {
            if (!(object instanceof FeaturePrompt)) {
                return false;
            }
            FeaturePrompt featurePrompt = (FeaturePrompt) object;
            if (!GameUtils.valuesEqual(this.title, featurePrompt.title)) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.message, featurePrompt.message)) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.positive, featurePrompt.positive)) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.negative, featurePrompt.negative)) {
                return false;
            }
            if (this.accent != featurePrompt.accent) {
                return false;
            }
            if (!GameUtils.valuesEqual(this.action, featurePrompt.action)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // positive, negative and action are null-guarded here.
        int i = (((((((this.title.hashCode() * 31) + this.message.hashCode()) * 31) + (this.positive == null ? 0 : this.positive.hashCode())) * 31) + (this.negative == null ? 0 : this.negative.hashCode())) * 31) + this.accent;
        return (i * 31) + (this.action == null ? 0 : this.action.hashCode());
    }

    @Override
    public final String toString() {
        return "FeaturePrompt(title=" + this.title + ", message=" + this.message + ", positive=" + this.positive + ", negative=" + this.negative + ", accent=" + this.accent + ", action=" + this.action + ")";
    }
}
