/*
 * Abstract widget base that holds child widgets in an array starting with four slots and a count
 * of zero.
 */
package app.lobby;

public abstract class ChildHolder extends ConstraintWidget {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    public void onReset() {
    }
}
