package app.lobby;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One unknown of the linear system. It counts the rows that use it and keeps its nine strength
 * components for the goal row.
 */
public class SolverVariable {
    private static int nextId = 1;

    public int id;
    public int type;
    public float value;
    public boolean isFinal;
    public boolean inBasis;
    public int usageInRowCount;
    public final float[] values = new float[9];
    public final ArrayList<LinearRow> rows = new ArrayList<>();

    public SolverVariable(int type) {
        this.type = type;
        this.id = nextId++;
    }

    /** Records a row that uses this variable; a row is listed once. */
    public final void addToRow(LinearRow row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    public final void removeFromRow(LinearRow row) {
        rows.remove(row);
    }

    /** The goal row takes this variable in as one of its terms. */
    public final void addTo(SimplexSolver goal) {
        addToRow(goal);
    }

    public final void reset() {
        value = 0f;
        isFinal = false;
        inBasis = false;
        usageInRowCount = 0;
        Arrays.fill(values, 0f);
        rows.clear();
    }

    @Override
    public String toString() {
        return "v" + id;
    }
}
