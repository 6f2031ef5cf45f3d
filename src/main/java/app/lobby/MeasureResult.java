/*
 * Carries one child's measure in both directions: the mode, size, type, behavior and dimension
 * fields are the request, and the width, height, baseline and measured fields hold the answer
 * written back. The fields are plain mutable values with no checks.
 */
package app.lobby;

/** What the layout asks of one child's measure, and what the measure gives back. */
public final class MeasureResult {
    public int horizontalMode;
    public int verticalMode;
    public int horizontalSize;
    public int verticalSize;
    public int horizontalType;
    public int verticalType;
    public int horizontalBehavior;
    public int verticalBehavior;
    public int horizontalDimension;
    public int verticalDimension;
    public boolean canMatchConstraint;
    public boolean useCurrentDimensions;
    public boolean changed;
    public int width;
    public int height;
    public int baseline;
    public boolean hasBaseline;
    public int measuredWidth;
    public int measuredHeight;
    public int measuredBaseline;
    public boolean measuredHasBaseline;
    public boolean measuredNeedsSolverPass;
}
