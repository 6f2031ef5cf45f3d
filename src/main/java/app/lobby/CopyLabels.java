/*
 * Holds four dialog label strings as an immutable value, with field-by-field equality, hashing and
 * a Copy(...) string form.
 */
package app.lobby;

public final class CopyLabels {

    public final String cardLead;
    public final String cardWarning;
    public final String confirm;
    public final String cancel;

    public CopyLabels(String cardLead, String cardWarning, String confirm, String cancel) {
        this.cardLead = cardLead;
        this.cardWarning = cardWarning;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CopyLabels)) {
            return false;
        }
        CopyLabels that = (CopyLabels) other;
        if (!GameUtils.valuesEqual(cardLead, that.cardLead)) {
            return false;
        }
        if (!GameUtils.valuesEqual(cardWarning, that.cardWarning)) {
            return false;
        }
        if (!GameUtils.valuesEqual(confirm, that.confirm)) {
            return false;
        }
        return GameUtils.valuesEqual(cancel, that.cancel);
    }

    @Override
    public final int hashCode() {
        // cardLead and cancel are hashed directly, so both must be non-null or hashCode throws
        // NullPointerException; the other two go through TextOps.hashStep with factor 31.
        int result = cardLead.hashCode() * 31;
        result = TextOps.hashStep(cardWarning, result, 31);
        result = TextOps.hashStep(confirm, result, 31);
        return cancel.hashCode() + result;
    }

    @Override
    public final String toString() {
        // Produces Copy(cardLead=..., cardWarning=..., confirm=..., cancel=...), with the closing
        // bracket added by appendClose.
        return TextOps.appendClose(new StringBuilder("Copy(cardLead=").append(cardLead).append(", cardWarning=").append(cardWarning)
                .append(", confirm=").append(confirm).append(", cancel="), cancel, ")");
    }
}
