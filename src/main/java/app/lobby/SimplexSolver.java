/*
 * Goal row of a simplex solver that keeps its variables in rows, each variable carrying nine
 * priority-ordered coefficients compared from index 8 downward. findPivot picks the unrestricted
 * variable whose vector is lexicographically smallest and negative. addRow substitutes a pivot row
 * into the goal by scaling the pivot's coefficients into each variable of that row, and insertRow
 * and removeRow keep rows and each variable's inBasis flag in step. rows, sortBuffer and cursor
 * must be set before use, since these methods read the arrays and write cursor.variable.
 */
package app.lobby;

import java.util.Arrays;

/** 单纯形求解器行 */
public final class SimplexSolver extends LinearRow {
    /**
     * Only the first count entries are live.
     */
    public SolverVariable[] rows;
    public SolverVariable[] sortBuffer;
    public int count;
    public VariableCursor cursor;

    public SimplexSolver(EffectsHelper manager) {
        super(manager);
    }

    @Override
    public final SolverVariable findPivot(boolean[] restricted) {
        int best = -1;
        candidates:
        for (int i = 0; i < count; i++) {
            SolverVariable v = rows[i];
            if (restricted[v.id]) {
                continue;
            }
            cursor.variable = v;
            // Index 8 carries the highest priority, and comparisons walk down to 0.
            int j = 8;
            if (best == -1) {
                // 首个候选：自高位起第一个非零分量须为负
                while (true) {
                    if (j < 0) {
                        continue candidates;
                    }
                    float value = cursor.variable.values[j];
                    if (value > 0f) {
                        continue candidates;
                    }
                    // The first candidate must have a negative highest nonzero entry; for example,
                    // index 8 at 0 and index 7 at -2 qualifies, while an all-zero vector is
                    // skipped.
                    if (value < 0f) {
                        break;
                    }
                    j--;
                }
            } else {
                SolverVariable current = rows[best];
                // 自高位逐位比较，须严格小于当前候选
                while (true) {
                    if (j >= 0) {
                        float bestValue = current.values[j];
                        float value = cursor.variable.values[j];
                        if (value == bestValue) {
                            j--;
                            continue;
                        }
                        // A candidate replaces the best only where their first differing entry is
                        // smaller, so a best with -1 at index 8 loses to a candidate with -3
                        // there, and a full tie keeps the earlier one.
                        if (value < bestValue) {
                            break;
                        }
                    }
                    continue candidates;
                }
            }
            best = i;
        }
        if (best == -1) {
            return null;
        }
        return rows[best];
    }

    @Override
    public final void addRow(LinearRow row, boolean fromPivot) {
        SolverVariable pivot = row.basicVariable;
        if (pivot == null) {
            return;
        }
        TimelineModel variables = row.row;
        int n = variables.size();
        for (int i = 0; i < n; i++) {
            SolverVariable v = variables.getItemAt(i);
            float amount = variables.getValueAt(i);
            cursor.variable = v;
            // A variable already in the goal has the scaled pivot vector added, with entries under
            // 1e-4 in magnitude snapped to zero; if all nine vanish, it is removed through
            // cursor.system.
            if (v.inBasis) {
                boolean pivoted = true;
                for (int j = 0; j < 9; j++) {
                    cursor.variable.values[j] += pivot.values[j] * amount;
                    if (Math.abs(cursor.variable.values[j]) < 1.0E-4F) {
                        cursor.variable.values[j] = 0f;
                    } else {
                        pivoted = false;
                    }
                }
                if (pivoted) {
                    SolverVariable current = cursor.variable;
                    cursor.system.removeRow(current);
                }
            } else {
                // A variable not yet in the goal takes the pivot vector scaled by its amount,
                // snapped the same way, and is then inserted.
                for (int j = 0; j < 9; j++) {
                    if (pivot.values[j] == 0f) {
                        cursor.variable.values[j] = 0f;
                    } else {
                        float value = pivot.values[j] * amount;
                        cursor.variable.values[j] = Math.abs(value) < 1.0E-4F ? 0f : value;
                    }
                }
                insertRow(v);
            }
            constant += row.constant * amount;
        }
        // Finally the pivot variable itself leaves the goal, since its row has been substituted
        // in.
        removeRow(pivot);
    }

    public final void insertRow(SolverVariable v) {
        // When full, rows doubles in length, so 8 slots become 16; sortBuffer is reallocated from
        // the grown array.
        if (count + 1 > rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
            sortBuffer = Arrays.copyOf(rows, rows.length * 2);
        }
        rows[count] = v;
        count++;
        if (count > 1 && rows[count - 1].id > v.id) {
            for (int i = 0; i < count; i++) {
                sortBuffer[i] = rows[i];
            }
            Arrays.sort(sortBuffer, 0, count, new CardSortComparator(3));
            for (int i = 0; i < count; i++) {
                rows[i] = sortBuffer[i];
            }
        }
        // Marks v as in this goal and registers the row with v through addTo.
        v.inBasis = true;
        v.addTo(this);
    }

    /**
     * 从行中移除 v，并清除其 inBasis 标记。
     */
    public final void removeRow(SolverVariable v) {
        for (int i = 0; i < count; i++) {
            if (rows[i] == v) {
                // Later entries shift left, so order is kept; if v is not present, rows and its
                // flag stay unchanged.
                for (int j = i; j < count - 1; j++) {
                    rows[j] = rows[j + 1];
                }
                count--;
                v.inBasis = false;
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Lists the constant, then each variable printed through the cursor pointed at it.
        String r = " goal -> (" + constant + ") : ";
        for (int i = 0; i < count; i++) {
            SolverVariable v = rows[i];
            cursor.variable = v;
            r += cursor + " ";
        }
        return r;
    }
}
