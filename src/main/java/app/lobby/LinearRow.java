/*
 * Holds one row of a linear equation system: an optional basic variable, a float constant and
 * weighted solver variables kept in a TimelineModel. The add methods set weights and the constant
 * from variables and an integer offset. findPivotExcluding picks the qualifying variable with the
 * most negative weight, and setConstantVariable makes a variable basic and rescales the row.
 * removeVariable and addRow fold final variables or other rows into the constant, and toString
 * prints the row as an equation.
 */
package app.lobby;

import java.util.ArrayList;

public class LinearRow {

    public boolean initialized;
    /**
     * Weight storage for the row; it is null when the no-argument constructor is used.
     */
    public TimelineModel row;

    /**
     * Both calls pass the same index to createVariable; the first result gets weight 1 and the
     * second gets -1.
     */
    public final void addVariableConstraint(EquationSystem system, int i) {
        this.row.setWeight(system.createVariable(i), 1.0f);
        this.row.setWeight(system.createVariable(i), -1.0f);
    }

    public final void addSumRow(SolverVariable rowVariable, SolverVariable rowVariable2, SolverVariable rowVariable3, int i) {
        boolean z2 = false;
        // A negative offset is stored as its magnitude and flips all three signs. For example, i =
        // -4 sets constant 4 with weights +1, -1, -1, while i = 0 leaves the constant unchanged
        // and uses the unflipped signs.
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                z2 = true;
            }
            this.constant = i;
        }
        if (!z2) {
            this.row.setWeight(rowVariable, -1.0f);
            this.row.setWeight(rowVariable2, 1.0f);
            this.row.setWeight(rowVariable3, 1.0f);
        } else {
            this.row.setWeight(rowVariable, 1.0f);
            this.row.setWeight(rowVariable2, -1.0f);
            this.row.setWeight(rowVariable3, -1.0f);
        }
    }

    /**
     * Same as addSumRow, except the third variable takes the sign of the first. For example, i = 2
     * gives weights -1, +1, -1 and constant 2.
     */
    public final void addDifferenceRow(SolverVariable rowVariable, SolverVariable rowVariable2, SolverVariable rowVariable3, int i) {
        boolean z2 = false;
        if (i != 0) {
            if (i < 0) {
                i *= -1;
                z2 = true;
            }
            this.constant = i;
        }
        if (!z2) {
            this.row.setWeight(rowVariable, -1.0f);
            this.row.setWeight(rowVariable2, 1.0f);
            this.row.setWeight(rowVariable3, -1.0f);
        } else {
            this.row.setWeight(rowVariable, 1.0f);
            this.row.setWeight(rowVariable2, -1.0f);
            this.row.setWeight(rowVariable3, 1.0f);
        }
    }

    public SolverVariable findPivot(boolean[] isCommon) {
        return findPivotExcluding(isCommon, null);
    }

    /**
     * Considers only variables of type 3 or 4 that are not flagged in zArr by id and are not the
     * excluded one. For example, weights -0.5 and -2 pick the -2 variable, and null is returned
     * when nothing negative qualifies.
     */
    public final SolverVariable findPivotExcluding(boolean[] zArr, SolverVariable rowVariable) {
        int type;
        int size = this.row.size();
        SolverVariable variable = null;
        float weight = 0.0f;
        for (int i = 0; i < size; i++) {
            float f = this.row.getValueAt(i);
            if (f < 0.0f) {
                SolverVariable variable2 = this.row.getItemAt(i);
                if ((zArr == null || !zArr[variable2.id]) && variable2 != rowVariable && ((type = variable2.type) == 3 || type == 4)) {
                    if (f < weight) {
                        weight = f;
                        variable = variable2;
                    }
                }
            }
        }
        return variable;
    }

    public final void setConstantVariable(SolverVariable rowVariable) {
        SolverVariable rowVariable2 = this.basicVariable;
        // The previous basic variable is put back into the row with weight -1 before it is
        // replaced.
        if (rowVariable2 != null) {
            this.row.setWeight(rowVariable2, -1.0f);
            this.basicVariable = null;
        }
        // The value getScore returns for the new variable is negated. When that is not 1, the
        // constant is divided by it and the row is scaled by it, so a score of 2 turns constant 6
        // into 3.
        float score = this.row.getScore(rowVariable, true) * -1.0f;
        this.basicVariable = rowVariable;
        if (score != 1.0f) {
            this.constant /= score;
            this.row.setScale(score);
        }
    }

    public SolverVariable basicVariable;

    public final void removeVariable(SolverVariable rowVariable, boolean removeFromSystem) {
        // Only final variables are folded into the constant. For example, value 3, weight 2 and
        // constant 1 give constant 7.
        if (rowVariable.isFinal) {
            this.constant = (rowVariable.value * this.row.getWeight(rowVariable)) + this.constant;
            this.row.getScore(rowVariable, removeFromSystem);
            if (removeFromSystem) {
                rowVariable.removeFromRow(this);
            }
        }
    }

    public float constant;
    public ArrayList variables;

    public void addRow(LinearRow row, boolean removeFromSystem) {
        // The other row's constant is added, scaled by the factor findIndex returns for that row.
        this.constant = (row.constant * this.row.findIndex(row, removeFromSystem)) + this.constant;
        if (removeFromSystem) {
            row.basicVariable.removeFromRow(this);
        }
    }

    @Override
    public String toString() {
        // Prints basic = constant followed by the terms. For example, basic x, constant 2, and
        // weights a = 1 and b = -3 print x = 2.0 + a - 3.0 b, while an empty row prints 0 = 0.0.
        String m = CommonUtils.concat(this.basicVariable == null ? "0" : "" + this.basicVariable, " = ");
        boolean z;
        if (this.constant != 0.0f) {
            m = m + this.constant;
            z = true;
        } else {
            z = false;
        }
        int size = this.row.size();
        for (int i = 0; i < size; i++) {
            SolverVariable variable = this.row.getItemAt(i);
            if (variable != null) {
                float fValueAt = this.row.getValueAt(i);
                if (fValueAt != 0.0f) {
                    String string = variable.toString();
                    // A leading negative term gets a bare minus and a positive one gets no sign,
                    // so the output reads x = - a or x = a.
                    if (!z) {
                        if (fValueAt < 0.0f) {
                            m = CommonUtils.concat(m, "- ");
                            fValueAt *= -1.0f;
                        }
                    } else if (fValueAt > 0.0f) {
                        m = CommonUtils.concat(m, " + ");
                    } else {
                        m = CommonUtils.concat(m, " - ");
                        fValueAt *= -1.0f;
                    }
                    // A unit weight prints only the variable name.
                    if (fValueAt == 1.0f) {
                        m = CommonUtils.concat(m, string);
                    } else {
                        m = m + fValueAt + " " + string;
                    }
                    z = true;
                }
            }
        }
        return !z ? CommonUtils.concat(m, "0.0") : m;
    }

    /**
     * Starts with no basic variable and a zero constant, and the row storage keeps a reference
     * back to this row.
     */
    public LinearRow(EffectsHelper effectsHelper) {
        this.basicVariable = null;
        this.constant = 0.0f;
        this.variables = new ArrayList<>();
        this.initialized = false;
        this.row = new SolverVariableRow(this, effectsHelper);
    }

    /**
     * Leaves every field at its Java default, including a null row and variables list.
     */
    public LinearRow() {
    }
}
