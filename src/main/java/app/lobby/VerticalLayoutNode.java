package app.lobby;

/** The vertical run of a widget: it follows the top and bottom anchors and resolves its span. */
public final class VerticalLayoutNode extends LayoutNode {
    public final ResolutionNode baseline = new ResolutionNode(this);

    public VerticalLayoutNode(ConstraintWidget widget) {
        super(widget);
    }

    /**
     * With both sides connected the span decides; with one side, the run hangs off that side's
     * target at its margin once the size is known.
     */
    @Override
    public void accept(Acceptor acceptor) {
        ResolutionNode startTarget = getAnchorForType(container.top);
        ResolutionNode endTarget = getAnchorForType(container.bottom);
        if (startTarget != null && endTarget != null) {
            resolveSpan(container.top, container.bottom, 1);
        } else if (startTarget != null && startTarget.resolved && sizeHolder.resolved) {
            startAnchor.resolve(startTarget.value + container.top.getMargin());
            endAnchor.resolve(startAnchor.value + sizeHolder.value);
        } else if (endTarget != null && endTarget.resolved && sizeHolder.resolved) {
            endAnchor.resolve(endTarget.value - container.bottom.getMargin());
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
            container.posY = startAnchor.value;
        }
    }

    @Override
    public void measure() {
        dimensionBehavior = container.dimensionBehaviors[1];
        if (dimensionBehavior != 3) {
            sizeHolder.resolve(container.getHeight());
        }
        ResolutionNode startTarget = getAnchorForType(container.top);
        ResolutionNode endTarget = getAnchorForType(container.bottom);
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
