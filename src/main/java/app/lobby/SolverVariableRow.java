/*
 * Holds a row's coefficients keyed by SolverVariable id. Slots in the parallel arrays variables,
 * constants and nextIndex are chained from head through nextIndex, and each insert is linked after
 * the last entry with a smaller id, so the chain stays in ascending id order. setValue adds to a
 * coefficient and drops the entry when the result is near zero. setWeight overwrites, getScore
 * removes one entry and returns it, and findIndex substitutes another LinearRow's expression for
 * that row's basic variable. Every insert and removal also adjusts the variable's usageInRowCount
 * and its row membership through addToRow or removeFromRow on system. Ids map back to variables
 * through the array in variablePool.pending.
 */
package app.lobby;

import java.util.Arrays;

/**
 * Sparse row of variable coefficients kept as a linked list inside parallel arrays.
 */
public final class SolverVariableRow implements TimelineModel {
    public final LinearRow system;
    /**
     * Number of linked entries. Every walk also stops after this many nodes, as a guard alongside
     * the -1 end marker.
     */
    public int size = 0;
    /**
     * Array length. It doubles whenever an insert finds no free slot.
     */
    public int capacity = 8;
    /**
     * A slot holding -1 is free for reuse; getScore writes -1 on removal, and inserts scan for it
     * once the fresh slots run out.
     */
    public int[] variables = new int[8];
    public int[] nextIndex = new int[8];
    public float[] constants = new float[8];
    /**
     * head and tail are -1 when nothing has been stored yet. tail is the last slot handed out, so
     * the next fresh slot is tail + 1.
     */
    public int head = -1;
    public int tail = -1;
    /**
     * Set once tail reaches the last index. After that an insert reuses the slot in tail if it is
     * free, or else scans for a -1 slot.
     */
    public boolean full = false;
    public final EffectsHelper variablePool;

    public SolverVariableRow(LinearRow linearRow, EffectsHelper effectsHelper) {
        this.system = linearRow;
        this.variablePool = effectsHelper;
    }

    @Override
    public final float getValueAt(int i) {
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            if (count == i) {
                return constants[listNode];
            }
            count++;
        }
        return 0.0f;
    }

    @Override
    public final SolverVariable getItemAt(int i) {
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            if (count == i) {
                return ((SolverVariable[]) variablePool.pending)[variables[listNode]];
            }
            count++;
        }
        return null;
    }

    @Override
    public final float getScore(SolverVariable solverVariable, boolean isMatched) {
        int count = 0;
        int effectIndex = -1;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            if (variables[listNode] == solverVariable.id) {
                if (listNode == head) {
                    head = nextIndex[listNode];
                } else {
                    int[] iArr = nextIndex;
                    iArr[effectIndex] = iArr[listNode];
                }
                if (isMatched) {
                    solverVariable.removeFromRow(system);
                }
                solverVariable.usageInRowCount--;
                size--;
                variables[listNode] = -1;
                if (full) {
                    tail = listNode;
                }
                return constants[listNode];
            }
            count++;
            effectIndex = listNode;
        }
        return 0.0f;
    }

    @Override
    public final void clear() {
        int i = head;
        int iN = 0;
        while (i != -1 && iN < size) {
            SolverVariable solverVariable = ((SolverVariable[]) variablePool.pending)[variables[i]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(system);
            }
            iN++;
            i = nextIndex[i];
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public final boolean contains(SolverVariable solverVariable) {
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            if (variables[listNode] == solverVariable.id) {
                return true;
            }
            count++;
        }
        return false;
    }

    @Override
    public final void setScale(float factor) {
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            constants[listNode] = constants[listNode] / factor;
            count++;
        }
    }

    @Override
    public final void setValue(SolverVariable solverVariable, float value, boolean isMatched) {
        if (value <= -0.001f || value >= 0.001f) {
            int count = 0;
            if (head == -1) {
                head = 0;
                constants[head] = value;
                variables[head] = solverVariable.id;
                nextIndex[head] = -1;
                solverVariable.usageInRowCount++;
                solverVariable.addToRow(system);
                size++;
                if (!full) {
                    tail++;
                }
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                    return;
                }
                return;
            }
            int effectIndex = -1;
            for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
                int i = variables[listNode];
                int i2 = solverVariable.id;
                if (i == i2) {
                    float sum = constants[listNode] + value;
                    if (sum > -0.001f && sum < 0.001f) {
                        sum = 0.0f;
                    }
                    constants[listNode] = sum;
                    if (sum == 0.0f) {
                        if (listNode == head) {
                            head = nextIndex[listNode];
                        } else {
                            int[] iArr = nextIndex;
                            iArr[effectIndex] = iArr[listNode];
                        }
                        if (isMatched) {
                            solverVariable.removeFromRow(system);
                        }
                        if (full) {
                            tail = listNode;
                        }
                        solverVariable.usageInRowCount--;
                        size--;
                        return;
                    }
                    return;
                }
                // Because the chain is sorted, the last node with a smaller id is where the new
                // entry must be linked; -1 means it becomes the new head.
                if (i < i2) {
                    effectIndex = listNode;
                }
                count++;
            }
            // Slot choice: take the fresh slot tail + 1. When full, take tail if it is free, or
            // else the first -1 slot while size is below length. If neither exists, grow: with 8
            // slots in use the entry goes into slot 8 of a 16-slot array, and tail ends at 8.
            int iN = tail + 1;
            if (full) {
                iN = tail;
                int[] iArr2 = variables;
                if (iArr2[tail] != -1) {
                    iN = iArr2.length;
                }
            }
            int[] iArr3 = variables;
            if (iN >= iArr3.length && size < iArr3.length) {
                int i3 = 0;
                while (true) {
                    int[] iArr4 = variables;
                    if (i3 >= iArr4.length) {
                        break;
                    }
                    if (iArr4[i3] == -1) {
                        iN = i3;
                        break;
                    }
                    i3++;
                }
            }
            if (iN >= variables.length) {
                iN = variables.length;
                capacity *= 2;
                full = false;
                tail = iN - 1;
                constants = Arrays.copyOf(constants, capacity);
                variables = Arrays.copyOf(variables, capacity);
                nextIndex = Arrays.copyOf(nextIndex, capacity);
            }
            variables[iN] = solverVariable.id;
            constants[iN] = value;
            if (effectIndex != -1) {
                int[] iArr5 = nextIndex;
                iArr5[iN] = iArr5[effectIndex];
                iArr5[effectIndex] = iN;
            } else {
                nextIndex[iN] = head;
                head = iN;
            }
            solverVariable.usageInRowCount++;
            solverVariable.addToRow(system);
            size++;
            if (!full) {
                tail++;
            }
            if (tail >= variables.length) {
                full = true;
                tail = variables.length - 1;
            }
        }
    }

    @Override
    public final void setWeight(SolverVariable solverVariable, float f) {
        if (f == 0.0f) {
            getScore(solverVariable, true);
            return;
        }
        int count = 0;
        if (head == -1) {
            head = 0;
            constants[head] = f;
            variables[head] = solverVariable.id;
            nextIndex[head] = -1;
            solverVariable.usageInRowCount++;
            solverVariable.addToRow(system);
            size++;
            if (!full) {
                tail++;
            }
            if (tail >= variables.length) {
                full = true;
                tail = variables.length - 1;
                return;
            }
            return;
        }
        int effectIndex = -1;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            int i = variables[listNode];
            int i2 = solverVariable.id;
            if (i == i2) {
                constants[listNode] = f;
                return;
            }
            if (i < i2) {
                effectIndex = listNode;
            }
            count++;
        }
        int iN = tail + 1;
        if (full) {
            iN = tail;
            int[] iArr = variables;
            if (iArr[tail] != -1) {
                iN = iArr.length;
            }
        }
        int[] iArr2 = variables;
        if (iN >= iArr2.length && size < iArr2.length) {
            int i3 = 0;
            while (true) {
                int[] iArr3 = variables;
                if (i3 >= iArr3.length) {
                    break;
                }
                if (iArr3[i3] == -1) {
                    iN = i3;
                    break;
                }
                i3++;
            }
        }
        if (iN >= variables.length) {
            iN = variables.length;
            capacity *= 2;
            full = false;
            tail = iN - 1;
            constants = Arrays.copyOf(constants, capacity);
            variables = Arrays.copyOf(variables, capacity);
            nextIndex = Arrays.copyOf(nextIndex, capacity);
        }
        variables[iN] = solverVariable.id;
        constants[iN] = f;
        if (effectIndex != -1) {
            int[] iArr4 = nextIndex;
            iArr4[iN] = iArr4[effectIndex];
            iArr4[effectIndex] = iN;
        } else {
            nextIndex[iN] = head;
            head = iN;
        }
        solverVariable.usageInRowCount++;
        solverVariable.addToRow(system);
        size++;
        if (!full) {
            tail++;
        }
        int[] iArr5 = variables;
        // Unlike setValue, this also marks the arrays full as soon as size reaches their length.
        if (size >= iArr5.length) {
            full = true;
        }
        if (tail >= iArr5.length) {
            tail = iArr5.length - 1;
            full = true;
        }
    }

    @Override
    public final float getWeight(SolverVariable solverVariable) {
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            if (variables[listNode] == solverVariable.id) {
                return constants[listNode];
            }
            count++;
        }
        return 0.0f;
    }

    @Override
    public final float findIndex(LinearRow linearRow, boolean isMatched) {
        float weight = getWeight(linearRow.basicVariable);
        getScore(linearRow.basicVariable, isMatched);
        TimelineModel model = linearRow.row;
        int i = model.size();
        for (int i2 = 0; i2 < i; i2++) {
            SolverVariable itemAt = model.getItemAt(i2);
            setValue(itemAt, model.getWeight(itemAt) * weight, isMatched);
        }
        return weight;
    }

    @Override
    public final void reset() {
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            constants[listNode] = constants[listNode] * -1.0f;
            count++;
        }
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final String toString() {
        String string = "";
        int count = 0;
        for (int listNode = head; listNode != -1 && count < size; listNode = nextIndex[listNode]) {
            StringBuilder sbN = CommonUtils.builderOf(string, " -> ");
            sbN.append(constants[listNode]);
            sbN.append(" : ");
            sbN.append(((SolverVariable[]) variablePool.pending)[variables[listNode]]);
            string = sbN.toString();
            count++;
        }
        return string;
    }
}
