/*
 * Represents one attachment point of a ConstraintWidget and its link to an anchor of another
 * widget. connect checks the pair with isValidConnection unless forced, stores the target and adds
 * this anchor to the target's dependents set, so each link is recorded on both ends; reset removes
 * both records. getMargin picks between the normal margin, the gone margin and zero from the
 * visibility of the two owners. getTarget and isValidConnection switch on the type after
 * CommonUtils.toZeroBased, and throw an AssertionError for an index they do not handle.
 */
package app.lobby;

import java.util.HashSet;
import java.util.Iterator;

public final class Anchor implements ConstraintAnchor {
    /**
     * Anchor this one is connected to, or null when unconnected; isConnected tests only this
     * field.
     */
    public Anchor target;
    /**
     * Anchors whose target is this one; stays null until something first connects here.
     */
    public HashSet dependents = null;
    public int margin = 0;
    /**
     * -1 means no gone margin, so getMargin falls back to margin.
     */
    public int goneMargin = -1;
    public final ConstraintWidget owner;
    public SolverVariable solverVariable;
    public final int type;

    public Anchor(ConstraintWidget constraintWidget, int i) {
        this.owner = constraintWidget;
        this.type = i;
    }

    public final void connectWithDefaults(Anchor anchor, int i) {
        connect(anchor, i, -1, false);
    }

    /**
     * A null anchor disconnects through reset and still returns true. Passing true as the last
     * argument skips isValidConnection. A margin of zero or less is stored as 0, so -4 becomes 0,
     * while the gone margin is stored as given.
     */
    public final boolean connect(Anchor anchor, int i, int i2, boolean z) {
        if (anchor == null) {
            reset();
            return true;
        }
        if (!z && !isValidConnection(anchor)) {
            return false;
        }
        this.target = anchor;
        if (anchor.dependents == null) {
            anchor.dependents = new HashSet();
        }
        Anchor anchor2 = this.target;
        anchor2.dependents.add(this);
        if (i > 0) {
            this.margin = i;
        } else {
            this.margin = 0;
        }
        this.goneMargin = i2;
        return true;
    }

    // The gone margin only applies while the target's owner is hidden
    public final int getMargin() {
        // Example with margin 16 and goneMargin 4: the result is 0 if this owner is hidden, 4 if
        // only the target's owner is hidden, and 16 otherwise.
        if (this.owner.visibility == 8) {
            return 0;
        }
        int i = this.goneMargin;
        if (i > -1) {
            Anchor anchor = this.target;
            if (anchor != null && anchor.owner.visibility == 8) {
                return i;
            }
        }
        return this.margin;
    }

    public final Anchor getTarget() {
        // Returns the owner's own side opposite this anchor's type (left for right, top for
        // bottom). It does not return the connected target. Types 0 and 5 to 8 have no side, and
        // any other value throws.
        int i = this.type;
        int zeroBased = CommonUtils.toZeroBased(i);
        ConstraintWidget constraintWidget = this.owner;
        switch (zeroBased) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
                return constraintWidget.right;
            case 2:
                return constraintWidget.bottom;
            case 3:
                return constraintWidget.left;
            case 4:
                return constraintWidget.top;
            default:
                throw new AssertionError(CommonUtils.anchorName(i));
        }
    }

    /**
     * True when any anchor connected to this one sits on a widget whose opposite side, found by
     * getTarget, is itself connected.
     */
    public final boolean isConnectedToBarrier() {
        HashSet hashSet = this.dependents;
        if (hashSet == null) {
            return false;
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            if (((Anchor) it.next()).getTarget().isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    /**
     * A same-type pair passes, except that type 6 needs both owners to have a baseline. Otherwise
     * a zero-based index of 1 or 3 accepts target types 2 or 4, plus 8 when the target's owner is
     * a Barrier. Index 2 or 4 accepts 3 or 5, plus 9 for a Barrier. Index 6 accepts anything but
     * 6, 8 and 9, and every other index refuses.
     */
    public final boolean isValidConnection(Anchor anchor) {
        boolean z = false;
        if (anchor == null) {
            return false;
        }
        int i = this.type;
        ConstraintWidget constraintWidget = anchor.owner;
        int i2 = anchor.type;
        if (i2 == i) {
            return i != 6 || (constraintWidget.hasBaseline && this.owner.hasBaseline);
        }
        switch (CommonUtils.toZeroBased(i)) {
            case 0:
            case 5:
            case 7:
            case 8:
                return false;
            case 1:
            case 3:
                boolean z2 = i2 == 2 || i2 == 4;
                if (constraintWidget instanceof Barrier) {
                    if (z2 || i2 == 8) {
                        z = true;
                    }
                    return z;
                }
                return z2;
            case 2:
            case 4:
                boolean z3 = i2 == 3 || i2 == 5;
                if (constraintWidget instanceof Barrier) {
                    if (z3 || i2 == 9) {
                        z = true;
                    }
                    return z;
                }
                return z3;
            case 6:
                return (i2 == 6 || i2 == 8 || i2 == 9) ? false : true;
            default:
                throw new AssertionError(CommonUtils.anchorName(i));
        }
    }

    public final void reset() {
        HashSet hashSet;
        Anchor anchor = this.target;
        // Removes this anchor from the old target's dependents set before clearing the link, so
        // the target stops listing it.
        if (!(anchor == null || (hashSet = anchor.dependents) == null)) {
            hashSet.remove(this);
        }
        this.target = null;
        this.margin = 0;
        this.goneMargin = -1;
    }

    public final void ensureSolverVariable() {
        SolverVariable solverVariable = this.solverVariable;
        // Reuses an existing variable by resetting it instead of allocating a new one.
        if (solverVariable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            solverVariable.reset();
        }
    }

    @Override
    public final String toString() {
        return this.owner.debugName + ":" + CommonUtils.anchorName(this.type);
    }
}
