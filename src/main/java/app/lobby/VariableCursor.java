package app.lobby;

import java.util.Arrays;

/** Points at one variable of a goal row while the row walks its entries. */
public final class VariableCursor {
    public SolverVariable variable;
    public SimplexSolver system;

    public VariableCursor(SimplexSolver system) {
        this.system = system;
    }

    @Override
    public String toString() {
        return variable == null ? "[]" : "[ " + Arrays.toString(variable.values) + " ] " + variable;
    }
}
