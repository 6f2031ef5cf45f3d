/*
 * Resolves the position of a barrier whose container is a BarrierHelper. measure marks the start
 * anchor resolved and records the facing edge anchor of each child on the barrier's axis as a
 * dependency. It also registers the container's own start and end anchors on that axis as
 * dependents of the barrier's start anchor. accept then takes the minimum or maximum of those
 * dependency positions, adds barrierMargin and stores the result, and layoutChildren copies the
 * stored position into posX or posY. So accept reads what measure wired, and layoutChildren reads
 * what accept stored.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChainWidgetRule extends LayoutNode {
    public ChainWidgetRule(ConstraintWidget constraintWidget) {
        super(constraintWidget);
    }

    // Resolves the barrier to the closest (min) or farthest (max) dependency position
    @Override
    public final void accept(Acceptor acceptor) {
        BarrierHelper barrierHelper = (BarrierHelper) this.container;
        int i = barrierHelper.barrierSide;
        ResolutionAnchor resolutionAnchor = this.startAnchor;
        // measure puts each child's edge anchor into this list; addDependency does not, because it
        // links the other way.
        Iterator it = ((ArrayList) resolutionAnchor.dependencies).iterator();
        // i2 keeps the largest position but starts at 0, so it never goes below 0; i3 keeps the
        // smallest, with -1 meaning none seen yet. Example: positions 10, 40 and 25 give i3 = 10
        // and i2 = 40; with no dependencies they stay -1 and 0.
        int i2 = 0;
        int i3 = -1;
        while (it.hasNext()) {
            int i4 = ((ResolutionAnchor) it.next()).position;
            if (i3 == -1 || i4 < i3) {
                i3 = i4;
            }
            if (i2 < i4) {
                i2 = i4;
            }
        }
        // Sides 0 and 2 take the smallest position, the others the largest. With the example above
        // and barrierMargin 8, side 0 gives 18 and side 1 gives 48.
        if (i == 0 || i == 2) {
            resolutionAnchor.setPosition(i3 + barrierHelper.barrierMargin);
        } else {
            resolutionAnchor.setPosition(i2 + barrierHelper.barrierMargin);
        }
    }

    @Override
    public final boolean isComplete() {
        return false;
    }

    @Override
    public final void measure() {
        ConstraintWidget constraintWidget = this.container;
        if (constraintWidget instanceof BarrierHelper) {
            ResolutionAnchor resolutionAnchor = this.startAnchor;
            // This is set before any side check, so the anchor counts as resolved even for a side
            // value that wires nothing.
            resolutionAnchor.resolved = true;
            BarrierHelper barrierHelper = (BarrierHelper) constraintWidget;
            int i = barrierHelper.barrierSide;
            boolean z = barrierHelper.allowsGoneWidgets;
            int i2 = 0;
            // Side 0 links the children's horizontal start anchors with anchor type 4, side 1 the
            // horizontal end anchors with type 5, side 2 the vertical start anchors with type 6
            // and side 3 the vertical end anchors with type 7; any other side wires nothing.
            // Children with visibility 8 are skipped unless allowsGoneWidgets is set.
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3) {
                            resolutionAnchor.type = 7;
                            while (i2 < barrierHelper.childCount) {
                                ConstraintWidget constraintWidget2 = barrierHelper.children[i2];
                                if (z || constraintWidget2.visibility != 8) {
                                    ResolutionAnchor resolutionAnchor2 = constraintWidget2.verticalNode.endAnchor;
                                    // Each link is written on both ends: the child edge lists the
                                    // barrier as a dependent, and the barrier lists the child edge
                                    // as a dependency.
                                    resolutionAnchor2.dependents.add(resolutionAnchor);
                                    resolutionAnchor.dependencies.add(resolutionAnchor2);
                                }
                                i2++;
                            }
                            addDependency(this.container.verticalNode.startAnchor);
                            addDependency(this.container.verticalNode.endAnchor);
                            return;
                        }
                        return;
                    }
                    resolutionAnchor.type = 6;
                    while (i2 < barrierHelper.childCount) {
                        ConstraintWidget constraintWidget3 = barrierHelper.children[i2];
                        if (z || constraintWidget3.visibility != 8) {
                            ResolutionAnchor resolutionAnchor3 = constraintWidget3.verticalNode.startAnchor;
                            resolutionAnchor3.dependents.add(resolutionAnchor);
                            resolutionAnchor.dependencies.add(resolutionAnchor3);
                        }
                        i2++;
                    }
                    addDependency(this.container.verticalNode.startAnchor);
                    addDependency(this.container.verticalNode.endAnchor);
                    return;
                }
                resolutionAnchor.type = 5;
                while (i2 < barrierHelper.childCount) {
                    ConstraintWidget constraintWidget4 = barrierHelper.children[i2];
                    if (z || constraintWidget4.visibility != 8) {
                        ResolutionAnchor resolutionAnchor4 = constraintWidget4.horizontalNode.endAnchor;
                        resolutionAnchor4.dependents.add(resolutionAnchor);
                        resolutionAnchor.dependencies.add(resolutionAnchor4);
                    }
                    i2++;
                }
                addDependency(this.container.horizontalNode.startAnchor);
                addDependency(this.container.horizontalNode.endAnchor);
                return;
            }
            resolutionAnchor.type = 4;
            while (i2 < barrierHelper.childCount) {
                ConstraintWidget constraintWidget5 = barrierHelper.children[i2];
                if (z || constraintWidget5.visibility != 8) {
                    ResolutionAnchor resolutionAnchor5 = constraintWidget5.horizontalNode.startAnchor;
                    resolutionAnchor5.dependents.add(resolutionAnchor);
                    resolutionAnchor.dependencies.add(resolutionAnchor5);
                }
                i2++;
            }
            addDependency(this.container.horizontalNode.startAnchor);
            addDependency(this.container.horizontalNode.endAnchor);
        }
    }

    @Override
    public final void resetState() {
        this.layoutRef = null;
        this.startAnchor.reset();
    }

    /**
     * Makes the given anchor a dependent of the barrier's start anchor, and the start anchor a
     * dependency of the given anchor.
     */
    public final void addDependency(ResolutionAnchor resolutionAnchor) {
        ResolutionAnchor resolutionAnchor2 = this.startAnchor;
        resolutionAnchor2.dependents.add(resolutionAnchor);
        resolutionAnchor.dependencies.add(resolutionAnchor2);
    }

    /**
     * Sides 0 and 1 are horizontal and set posX; every other side sets posY.
     */
    @Override
    public final void layoutChildren() {
        ConstraintWidget constraintWidget = this.container;
        if (constraintWidget instanceof BarrierHelper) {
            int i = ((BarrierHelper) constraintWidget).barrierSide;
            ResolutionAnchor resolutionAnchor = this.startAnchor;
            if (i == 0 || i == 1) {
                constraintWidget.posX = resolutionAnchor.position;
            } else {
                constraintWidget.posY = resolutionAnchor.position;
            }
        }
    }
}
