/*
 * Adds constraints to the solver passed to a() that tie the entry of F selected by barrierSide to
 * the same entry of every counted child. A child is counted when allowsGoneWidgets is set or its
 * b() returns true. a() first binds a solver variable to each of the barrier's four entries. It
 * then scans the children to choose a strength, adds one row and one weighted e() call per counted
 * child, and ends with side-specific calls linking the barrier to this.I. toString lists the W of
 * every child.
 */
package app.lobby;

import app.lobby.Bu;
import app.lobby.C9;
import app.lobby.Q9;
import app.lobby.m3;
import app.lobby.qi;

public final class BarrierHelper extends ChildHolder implements Barrier {
    /**
     * Index into F, which a() fills as 0 → x, 1 → z, 2 → y, 3 → A; any other value makes a() stop
     * right after binding the variables.
     */
    public int barrierSide;
    public boolean allowsGoneWidgets;
    /**
     * Added to each child's own margin in the weighted call, and combined with it in the row with
     * a sign that depends on the side.
     */
    public int barrierMargin;

    public BarrierHelper() {
    }

    @Override
    public final void a(final qi system) {
        // F is refilled on every call, so the index that barrierSide names always matches this x,
        // z, y, A order.
        final C9[] anchors = this.F;
        final C9 value = this.x;
        anchors[0] = value;
        final C9 value2 = this.y;
        anchors[2] = value2;
        final C9 value3 = this.z;
        anchors[1] = value3;
        final C9 bottom = this.A;
        anchors[3] = bottom;
        // Every entry gets its variable from system.j before any .g is read further down,
        // including the four read by the final side-specific calls.
        for (int i = 0; i < anchors.length; ++i) {
            final C9 e = anchors[i];
            e.g = system.j(e);
        }
        final int barrierSide = this.barrierSide;
        // An out-of-range side returns here, after the variables are bound but before any row is
        // added.
        if (barrierSide < 0 || barrierSide >= 4) {
            return;
        }
        final C9 constraintAnchor = anchors[barrierSide];
        int i = 0;
        int j;
        // j becomes 1 when a counted child is stretched between both anchors on the barrier's axis.
        while (true) {
            if (i >= this.childCount) {
                j = 0;
                break;
            }
            final Q9 constraintWidget = this.children[i];
            if (this.allowsGoneWidgets || constraintWidget.b()) {
                final int barrierSide2 = this.barrierSide;
                if ((barrierSide2 == 0 || barrierSide2 == 1) && constraintWidget.c0[0] == 3 && constraintWidget.x.d != null && constraintWidget.z.d != null
                        || (barrierSide2 == 2 || barrierSide2 == 3) && constraintWidget.c0[1] == 3 && constraintWidget.y.d != null && constraintWidget.A.d != null) {
                    j = 1;
                    break;
                }
            }
            ++i;
        }
        int l;
        // l is 1 when x or z reports e(), and n is 1 when y or A does; these are the two axes that
        // barrierSide can pick from.
        if (!value.e() && !value3.e()) {
            l = 0;
        }
        else {
            l = 1;
        }
        int n;
        if (!value2.e() && !bottom.e()) {
            n = 0;
        }
        else {
            n = 1;
        }
        int strength;
        // The strength is 5 only when no counted child is stretched on the axis and the barrier's
        // own entries on that axis report e(). For example, side 2 with y.e() true and j 0 gives
        // 5, while the same side with j 1 gives 4.
        if (j == 0) {
            final int barrierSide3 = this.barrierSide;
            if (barrierSide3 == 0 && l != 0 || barrierSide3 == 2 && n != 0 || barrierSide3 == 1 && l != 0 || barrierSide3 == 3 && n != 0) {
                strength = 5;
            }
            else {
                strength = 4;
            }
        }
        else {
            strength = 4;
        }
        for (int k = 0; k < this.childCount; ++k) {
            final Q9 constraintWidget2 = this.children[k];
            if (this.allowsGoneWidgets || constraintWidget2.b()) {
                final Bu objectVariable = system.j(constraintWidget2.F[this.barrierSide]);
                final int barrierSide4 = this.barrierSide;
                final C9 constraintAnchor2 = constraintWidget2.F[barrierSide4];
                constraintAnchor2.g = objectVariable;
                final C9 target = constraintAnchor2.d;
                int margin;
                // The child's margin counts only when its entry on this side targets an anchor
                // whose owner b is this barrier; a child constrained to anything else contributes
                // 0.
                if (target != null && target.b == this) {
                    margin = constraintAnchor2.e;
                }
                else {
                    margin = 0;
                }
                // Sides 1 and 3 use row.b with barrierMargin plus the child margin, and sides 0
                // and 2 use row.c with barrierMargin minus it. For example, barrierMargin 8 and
                // child margin 3 give an offset of 11 on side 1 but 5 on side 0, while the
                // weighted call below receives 11 in both cases.
                if (barrierSide4 != 0 && barrierSide4 != 2) {
                    final Bu barrierVariable = constraintAnchor.g;
                    final int offset = this.barrierMargin + margin;
                    final m3 row = system.k();
                    final Bu slack = system.l();
                    // The slack variable is created fresh for each row and has d set to 0 before
                    // it joins that row.
                    slack.d = 0;
                    row.b(barrierVariable, objectVariable, slack, offset);
                    system.c(row);
                }
                else {
                    final Bu barrierVariable = constraintAnchor.g;
                    final int offset = this.barrierMargin - margin;
                    final m3 row = system.k();
                    final Bu slack = system.l();
                    slack.d = 0;
                    row.c(barrierVariable, objectVariable, slack, offset);
                    system.c(row);
                }
                system.e(constraintAnchor.g, objectVariable, this.barrierMargin + margin, strength);
            }
        }
        final int barrierSide5 = this.barrierSide;
        // Each side adds three calls at strengths 8, 4 and 0: one between the barrier's own two
        // entries on the axis, then two between the chosen entry and this.I's entries on that same
        // axis.
        if (barrierSide5 == 0) {
            system.e(value3.g, value.g, 0, 8);
            system.e(value.g, this.I.z.g, 0, 4);
            system.e(value.g, this.I.x.g, 0, 0);
        }
        else if (barrierSide5 == 1) {
            system.e(value.g, value3.g, 0, 8);
            system.e(value.g, this.I.x.g, 0, 4);
            system.e(value.g, this.I.z.g, 0, 0);
        }
        else if (barrierSide5 == 2) {
            system.e(bottom.g, value2.g, 0, 8);
            system.e(value2.g, this.I.A.g, 0, 4);
            system.e(value2.g, this.I.y.g, 0, 0);
        }
        else if (barrierSide5 == 3) {
            system.e(value2.g, bottom.g, 0, 8);
            system.e(value2.g, this.I.y.g, 0, 4);
            system.e(value2.g, this.I.A.g, 0, 0);
        }
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final String toString() {
        String s = CommonUtils.startList(new StringBuilder("[Barrier] "), this.W, " {");
        for (int i = 0; i < this.childCount; ++i) {
            final Q9 constraintWidget = this.children[i];
            String string = s;
            // ", " is added only before children after the first, so no separator follows the last
            // name.
            if (i > 0) {
                string = CommonUtils.append(s, ", ");
            }
            s = string + constraintWidget.W;
        }
        return CommonUtils.append(s, "}");
    }
}
