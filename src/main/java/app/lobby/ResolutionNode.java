package app.lobby;

/** A start or end node of a layout run; the run is told when it resolves. */
public class ResolutionNode extends ResolutionAnchor {
    public final LayoutNode run;

    public ResolutionNode(LayoutNode run) {
        this.run = run;
    }
}
