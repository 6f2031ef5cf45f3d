package app.lobby;

/** A guideline widget: a line at a fixed distance from the begin or end, or at a percent. */
public class Guideline2 extends ConstraintWidget {
    public int guidelineBegin = -1;
    public int guidelineEnd = -1;
    public float guidelinePercent = -1f;
    /** 1 for a line across the horizontal edges, 0 for the vertical ones. */
    public int orientation;
}
