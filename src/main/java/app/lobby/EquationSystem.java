package app.lobby;

import java.util.ArrayList;

/** Hands out the variables rows are built from, one new variable per call. */
public class EquationSystem {
    public final ArrayList<SolverVariable> variables = new ArrayList<>();

    public SolverVariable createVariable(int type) {
        SolverVariable variable = new SolverVariable(type);
        variables.add(variable);
        return variable;
    }
}
