package app.lobby;

/** The horizontal run of a widget: it follows the left and right anchors and resolves its span. */
public final class HorizontalLayoutNode extends LayoutNode {
    public HorizontalLayoutNode(ConstraintWidget widget) {
        super(widget);
    }

    /**
     * With both sides connected the span decides; with one side, the run hangs off that side's
     * target at its margin once the size is known.
     */
    @Override
    public void accept(Acceptor acceptor) {
        ResolutionNode startTarget = getAnchorForType(container.left);
        ResolutionNode endTarget = getAnchorForType(container.right);
        if (startTarget != null && endTarget != null) {
            resolveSpan(container.left, container.right, 0);
        } else if (startTarget != null && startTarget.resolved && sizeHolder.resolved) {
            startAnchor.resolve(startTarget.value + container.left.getMargin());
            endAnchor.resolve(startAnchor.value + sizeHolder.value);
        } else if (endTarget != null && endTarget.resolved && sizeHolder.resolved) {
            endAnchor.resolve(endTarget.value - container.right.getMargin());
            startAnchor.resolve(endAnchor.value - sizeHolder.value);
        }
    }

    @Override
    public boolean isComplete() {
        return startAnchor.resolved && endAnchor.resolved && sizeHolder.resolved;
    }

    @Override
    public void layoutChildren() {
        if (startAnchor.resolved) {
            container.posX = startAnchor.value;
        }
    }

    @Override
    public void measure() {
        dimensionBehavior = container.dimensionBehaviors[0];
        if (dimensionBehavior != 3) {
            sizeHolder.resolve(container.getWidth());
        }
        ResolutionNode startTarget = getAnchorForType(container.left);
        ResolutionNode endTarget = getAnchorForType(container.right);
        if (startTarget != null) {
            startTarget.dependents.add(this);
        }
        if (endTarget != null) {
            endTarget.dependents.add(this);
        }
        sizeHolder.dependents.add(this);
    }

    @Override
    public void resetState() {
        resolved = false;
        startAnchor.reset();
        endAnchor.reset();
        sizeHolder.reset();
    }
}
