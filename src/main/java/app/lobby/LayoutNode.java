/*
 * Holds the solving state for one axis of a ConstraintWidget: a start and end anchor, a size
 * holder, and how the size may be chosen. Static helpers find which anchor of another widget a
 * constraint points at and wire anchors together as targets and dependents. resolveSpan uses them:
 * once both opposing targets have positions, it fixes the size from the match mode if still
 * unknown, then places both anchors, spreading any slack by bias. Subclasses supply measuring,
 * layout and reset.
 */
package app.lobby;

public abstract class LayoutNode implements Acceptor {

    public ConstraintWidget container;

    /**
     * anchor1 is to sit margin away from anchor2, and anchor2 lists anchor1 so it can be told when
     * it resolves.
     */
    public static void connectAnchors(ResolutionNode anchor1, ResolutionNode anchor2, int margin) {
        anchor1.targets.add(anchor2);
        anchor1.margin = margin;
        anchor2.dependents.add(anchor1);
    }

    /**
     * Mode 0 picks the target widget's horizontal run and any other mode its vertical run.
     * CommonUtils.toZeroBased values 1 and 2 give that run's start anchor and 3 and 4 its end; any
     * other value, or no target, gives null.
     */
    public static ResolutionNode getAnchorForSide(Anchor anchor, int mode) {
        Anchor target = anchor.target;
        if (target == null) return null;
        ConstraintWidget widget = target.owner;
        int dir = target.type;
        LayoutNode parent = mode == 0 ? widget.horizontalRun : widget.verticalRun;
        switch (CommonUtils.toZeroBased(dir)) {
            case 1:
            case 2:
                return parent.startAnchor;
            case 3:
            case 4:
                return parent.endAnchor;
            default:
                return null;
        }
    }

    public static ResolutionNode getAnchorForType(Anchor constraint) {
        ResolutionNode result;
        Anchor target = constraint.target;
        if (target == null) return null;
        ConstraintWidget widget = target.owner;
        int dir = target.type;
        // Here the axis comes from the type itself: 1 and 3 are horizontal start and end, 2 and 4
        // vertical start and end, and 5 the vertical baseline.
        switch (CommonUtils.toZeroBased(dir)) {
            case 1:
                result = widget.horizontalRun.startAnchor;
                break;
            case 2:
                result = widget.verticalRun.startAnchor;
                break;
            case 3:
                result = widget.horizontalRun.endAnchor;
                break;
            case 4:
                result = widget.verticalRun.endAnchor;
                break;
            case 5:
                result = widget.verticalRun.baseline;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public abstract boolean isComplete();

    /**
     * i2 of 0 selects the width limits and anything else the height limits. The minimum always
     * applies, the maximum only when positive: with min 10 and max 50, 5 gives 10, 80 gives 50 and
     * 30 stays 30; with max 0, 80 stays 80.
     */
    public final int clampDimension(int i, int i2) {
        int limited;
        if (i2 == 0) {
            ConstraintWidget constraintWidget = this.container;
            int maxSize = constraintWidget.matchMaxWidth;
            limited = Math.max(constraintWidget.matchMinWidth, i);
            if (maxSize > 0) {
                limited = Math.min(maxSize, limited);
            }
            if (limited != i) {
                return limited;
            }
            return i;
        }
        ConstraintWidget constraintWidget2 = this.container;
        int maxSize = constraintWidget2.matchMaxHeight;
        limited = Math.max(constraintWidget2.matchMinHeight, i);
        if (maxSize > 0) {
            limited = Math.min(maxSize, limited);
        }
        if (limited != i) {
            return limited;
        }
        return i;
    }

    public final void resolveSpan(Anchor startConstraint, Anchor endConstraint, int i) {
        // Both constraints need targets that map to an anchor, because the resolved check below
        // reads both nodes.
        ResolutionNode startNode = getAnchorForType(startConstraint);
        ResolutionNode endNode = getAnchorForType(endConstraint);
        // Until both targets are resolved nothing happens, so the call must be repeated in a later
        // pass.
        if (startNode.resolved && endNode.resolved) {
            int start = startConstraint.getMargin() + startNode.value;
            int end = endNode.value - endConstraint.getMargin();
            int distance = end - start;
            PagedRequest size = this.sizeHolder;
            // A size is derived here only while it is still unknown and dimensionBehavior is 3;
            // otherwise it must be set elsewhere.
            if (!size.resolved && this.dimensionBehavior == 3) {
                switch (this.matchConstraintMode) {
                    case 0:
                        // Mode 0 fills the whole distance between the targets, within min and max.
                        size.resolve(clampDimension(distance, i));
                        break;
                    case 1:
                        // Mode 1 uses the clamped wrapped size but never more than the available
                        // distance.
                        size.resolve(Math.min(clampDimension(size.wrapValue, i), distance));
                        break;
                    case 2: {
                        ConstraintWidget widget = this.container;
                        ConstraintWidget parent = widget.parent;
                        if (parent != null) {
                            // Mode 2 takes a fraction of the parent's size on the same axis,
                            // rounded: a parent of 300 at 0.5 gives 150 before clamping.
                            ResolutionNode parentSize = (i == 0 ? parent.horizontalRun : parent.verticalRun).sizeHolder;
                            if (parentSize.resolved) {
                                float f = i == 0 ? widget.matchPercentWidth : widget.matchPercentHeight;
                                size.resolve(clampDimension((int) (parentSize.value * f + 0.5f), i));
                            }
                        }
                        break;
                    }
                    case 3: {
                        ConstraintWidget widget = this.container;
                        LayoutNode horizontal = widget.horizontalRun;
                        LayoutNode vertical = widget.verticalRun;
                        // Ratio mode is skipped when both axes use it, since then neither axis can
                        // be derived from the other.
                        if (horizontal.dimensionBehavior != 3 || horizontal.matchConstraintMode != 3
                                || vertical.dimensionBehavior != 3 || vertical.matchConstraintMode != 3) {
                            ResolutionNode otherSize = (i == 0 ? vertical : horizontal).sizeHolder;
                            if (otherSize.resolved) {
                                float ratio = widget.dimensionRatio;
                                // Height is other/ratio and width is ratio*other, rounded: ratio 2
                                // with a height of 100 gives width 200, and with a width of 100
                                // gives height 50.
                                size.resolve(i == 1 ? (int) (otherSize.value / ratio + 0.5f) : (int) (ratio * otherSize.value + 0.5f));
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // If no rule fixed the size, the anchors stay unresolved.
            if (!size.resolved) {
                return;
            }
            int resolvedSize = size.value;
            // An exact fit needs no bias.
            if (resolvedSize == distance) {
                this.startAnchor.resolve(start);
                this.endAnchor.resolve(end);
                return;
            }
            ConstraintWidget widget = this.container;
            float bias = i == 0 ? widget.horizontalBias : widget.verticalBias;
            // When both sides point at the same node, the margins are dropped and the span is
            // centred on that point.
            if (startNode == endNode) {
                start = startNode.value;
                end = endNode.value;
                bias = 0.5f;
            }
            // Slack is split by bias and rounded: start 0, end 100, size 40 and bias 0.5 give
            // start 30 and end 70; for a shared node at 50, the result is also 30 and 70.
            this.startAnchor.resolve((int) ((end - start - resolvedSize) * bias + (start + 0.5f)));
            this.endAnchor.resolve(this.startAnchor.value + size.value);
        }
    }

    public abstract void layoutChildren();

    /**
     * Returns the resolved size, or 0 while it is unknown.
     */
    public long getResolvedPosition() {
        PagedRequest size = this.sizeHolder;
        if (size.resolved) {
            return size.value;
        }
        return 0L;
    }

    public abstract void measure();

    public abstract void resetState();

    /**
     * resolutionAnchor gets resolutionAnchor2 and this node's size as targets and keeps the factor
     * and dimension as marginFactor and marginDependency; both resolutionAnchor2 and
     * resolutionDimension list it as a dependent.
     */
    public final void addConnection(ResolutionNode resolutionAnchor, ResolutionNode resolutionAnchor2, int verticalAnchorDeltaValue, PagedRequest resolutionDimension) {
        resolutionAnchor.targets.add(resolutionAnchor2);
        resolutionAnchor.targets.add(this.sizeHolder);
        resolutionAnchor.marginFactor = verticalAnchorDeltaValue;
        resolutionAnchor.marginDependency = resolutionDimension;
        resolutionAnchor2.dependents.add(resolutionAnchor);
        resolutionDimension.dependents.add(resolutionAnchor);
    }

    public int dimensionBehavior;
    public int margin;
    public int matchConstraintMode;
    public final PagedRequest sizeHolder = new PagedRequest(this);

    public final ResolutionNode startAnchor;
    public final ResolutionNode endAnchor;
    public int priority = 1;
    public boolean resolved;
    public LayoutGroup layoutRef;
    {
        this.margin = 0;
        this.resolved = false;
        this.startAnchor = new ResolutionNode(this);
        this.endAnchor = new ResolutionNode(this);
    }

    public LayoutNode(ConstraintWidget constraintWidget) {
        this.container = constraintWidget;
    }
}
