/*
 * Interface for a set of SolverVariable entries with float values, weights and scores. Entries are
 * reachable by index or by variable, and the interface also scales all values, clears, resets and
 * looks up a LinearRow.
 */
package app.lobby;

public interface TimelineModel {
    SolverVariable getItemAt(int index);

    float getScore(SolverVariable variable, boolean flag);

    float getValueAt(int index);

    float getWeight(SolverVariable variable);

    void clear();

    void reset();

    int size();

    float findIndex(LinearRow row, boolean flag);

    boolean contains(SolverVariable variable);

    void setScale(float amount);

    void setValue(SolverVariable variable, float value, boolean flag);

    void setWeight(SolverVariable variable, float weight);
}
