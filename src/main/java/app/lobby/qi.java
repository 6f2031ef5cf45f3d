package app.lobby;

import java.util.ArrayList;

/** The system widgets add their rows to: variables for anchors and slacks, and the rows. */
public final class qi {
    public final ArrayList<Bu> variables = new ArrayList<>();
    public final ArrayList<m3> rows = new ArrayList<>();

    /** The anchor's variable, made on first use. */
    public final Bu j(C9 anchor) {
        if (anchor == null) {
            return null;
        }
        if (anchor.g == null) {
            anchor.g = newVariable();
        }
        return anchor.g;
    }

    public final m3 k() {
        return new m3();
    }

    /** A new slack variable. */
    public final Bu l() {
        return newVariable();
    }

    public final void c(m3 row) {
        rows.add(row);
    }

    /** a = b + margin at the given strength. */
    public final void e(Bu a, Bu b, int margin, int strength) {
        m3 row = new m3();
        row.terms.put(a, 1f);
        row.terms.put(b, -1f);
        row.constant = margin;
        row.strength = strength;
        rows.add(row);
    }

    private Bu newVariable() {
        Bu variable = new Bu(variables.size() + 1);
        variables.add(variable);
        return variable;
    }
}
