/*
 * Value event carrying the PromptAction that confirmed a prompt. Equality compares the action with
 * a null-tolerant check, and the hash returns 0 for a null action, so the two stay consistent.
 */
package app.lobby;

/** Event: the prompt was confirmed with the given action. */
public final class PromptConfirmed implements Marker {
    public final PromptAction action;

    public PromptConfirmed(PromptAction action) {
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PromptConfirmed)) {
            return false;
        }
                PromptAction thisAction = this.action;
        Object that = ((PromptConfirmed) other).action;
        if (!Checks.valuesEqual(thisAction, that)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.action == null ? 0 : this.action.hashCode();
    }

    @Override
    public final String toString() {
        return "PromptConfirmed(action=" + this.action + ")";
    }
}
