package app.lobby;

/** The vertical run of a widget: it follows the top and bottom anchors and resolves its span. */
public final class VerticalLayoutNode extends LayoutNode {
    public final ResolutionNode baseline = new ResolutionNode(this);

    public VerticalLayoutNode(ConstraintWidget widget) {
        super(widget);
    }

    @Override
    public void accept(Acceptor acceptor) {
        resolveSpan(container.top, container.bottom, 1);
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
