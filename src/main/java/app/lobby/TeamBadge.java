/*
 * Immutable label and highlight flag with value equality.
 */
package app.lobby;

public final class TeamBadge {
    public final String label;
    public final boolean highlighted;

    public TeamBadge(String str, boolean z) {
        this.label = str;
        this.highlighted = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TeamBadge)) {
            return false;
        }
        TeamBadge xinhuaBombTeamBadge = (TeamBadge) obj;
        // Labels are compared through GameUtils.valuesEqual and flags directly.
        return GameUtils.valuesEqual(this.label, xinhuaBombTeamBadge.label) && this.highlighted == xinhuaBombTeamBadge.highlighted;
    }

    @Override
    public final int hashCode() {
        // label.hashCode is called directly, so a null label throws here.
        return (this.label.hashCode() * 31) + Boolean.hashCode(this.highlighted);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("XinhuaBombTeamBadge(label=");
        sb.append(this.label);
        sb.append(", highlighted=");
        sb.append(this.highlighted);
        sb.append(')');
        return sb.toString();
    }
}
