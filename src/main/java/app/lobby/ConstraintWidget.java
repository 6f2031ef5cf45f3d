package app.lobby;

/**
 * A widget of the constraint layout: its four side anchors, its horizontal and vertical runs for
 * the direct resolution pass, and the settings (bias, chain style, ratio, match limits) they use.
 */
public class ConstraintWidget extends LayoutWidget {
    public String debugName;
    public ConstraintWidget parent;
    /** The layout that holds this widget (the parent container); its runs give the outer edges. */
    public ConstraintWidget layout;

    public final Anchor left = new Anchor(this, 2);
    public final Anchor top = new Anchor(this, 3);
    public final Anchor right = new Anchor(this, 4);
    public final Anchor bottom = new Anchor(this, 5);
    public final Anchor baselineAnchor = new Anchor(this, 6);

    public final HorizontalLayoutNode horizontalRun = new HorizontalLayoutNode(this);
    public final VerticalLayoutNode verticalRun = new VerticalLayoutNode(this);
    /** The same runs under the names the barrier pass uses. */
    public final LayoutNode horizontalNode = horizontalRun;
    public final LayoutNode verticalNode = verticalRun;
    public final Edges horizontal = new Edges(horizontalRun);
    public final Edges vertical = new Edges(verticalRun);

    public int[] behaviors = dimensionBehaviors;
    public int baseline;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public int horizontalChainStyle;
    public int verticalChainStyle;
    public int matchMinWidth;
    public int matchMaxWidth;
    public int matchMinHeight;
    public int matchMaxHeight;
    public float matchPercentWidth = 1f;
    public float matchPercentHeight = 1f;
    /** Ratio sizing: the ratio, its factor and mode for the width, and the same for the height. */
    public float ratio;
    public float ratioFactor;
    public int ratioMode;
    public float heightRatio;
    public int heightRatioMode;
    public int posX;
    public int posY;
    public int resolvedX;
    public int resolvedY;

    /** Connects one of this widget's anchors to a target anchor at the given margin. */
    public void connect(ConstraintAnchor from, ConstraintAnchor to, int margin) {
        ((Anchor) from).connect((Anchor) to, margin, -1, false);
    }

    /** Drops every connection of the four sides and the baseline. */
    public void resetAnchors() {
        left.reset();
        top.reset();
        right.reset();
        bottom.reset();
        baselineAnchor.reset();
    }

    @Override
    public String toString() {
        return debugName == null ? super.toString() : debugName;
    }

    /** Start and end nodes of one axis of a widget. */
    public static final class Edges {
        public final ResolutionAnchor start;
        public final ResolutionAnchor end;

        public Edges(LayoutNode run) {
            this.start = run.startAnchor;
            this.end = run.endAnchor;
        }
    }
}
