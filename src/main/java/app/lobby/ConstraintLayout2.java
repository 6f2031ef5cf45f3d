package app.lobby;

/** A helper widget (a virtual layout) that places its referenced children when the solver runs. */
public abstract class ConstraintLayout2 extends ChildHolder {
    public ConstraintWidget container;
    public int columns;
    public int rows;

    /** Clears the children's solver state before they are added again. */
    public void addToSolver(LinearSystem linearSystem) {
        onReset();
    }
}
