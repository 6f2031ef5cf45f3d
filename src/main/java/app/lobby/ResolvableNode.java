package app.lobby;

/** The size node of a run: wrapValue is the size the view asked for when wrapping. */
public class ResolvableNode extends ResolutionNode {
    public int wrapValue;

    public ResolvableNode(LayoutNode run) {
        super(run);
    }
}
