package app.lobby;

import java.util.ArrayList;

/**
 * The root widget of a constraint layout: it holds the child widgets, the measurer that measures
 * their views and the layout direction, and lays the children out from their resolved runs.
 */
public class ViewGroupHolder extends ConstraintWidget {
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public ConstraintChildMeasurer measurer;
    public boolean rtl;

    public void add(ConstraintWidget widget) {
        widgets.add(widget);
        widget.parent = this;
        widget.layout = this;
    }

    /** Resolves the runs of every child against this container's edges and places them. */
    public void layout() {
        horizontalRun.startAnchor.resolve(0);
        horizontalRun.endAnchor.resolve(getWidth());
        horizontalRun.sizeHolder.resolve(getWidth());
        verticalRun.startAnchor.resolve(0);
        verticalRun.endAnchor.resolve(getHeight());
        verticalRun.sizeHolder.resolve(getHeight());
        for (ConstraintWidget widget : widgets) {
            widget.horizontalRun.measure();
            widget.verticalRun.measure();
        }
        for (ConstraintWidget widget : widgets) {
            widget.horizontalRun.accept(widget.horizontalRun);
            widget.verticalRun.accept(widget.verticalRun);
        }
        for (ConstraintWidget widget : widgets) {
            widget.horizontalRun.layoutChildren();
            widget.verticalRun.layoutChildren();
        }
    }
}
