package app.lobby;

import java.util.ArrayList;

/**
 * A position on one axis that resolves once the nodes it follows (targets, or sources for a
 * guideline) have resolved, and then tells its dependents.
 */
public class ResolutionAnchor implements Acceptor {
    public final ArrayList targets = new ArrayList();
    public final ArrayList sources = new ArrayList();
    public final ArrayList dependencies = new ArrayList();
    public final ArrayList dependents = new ArrayList();
    public int type;
    public int value;
    public int position;
    public int margin;
    public int offset;
    /** The margin is marginFactor times marginDependency's value when a dependency is set. */
    public int marginFactor = 1;
    public PagedRequest marginDependency;
    public boolean resolved;
    public boolean ready;
    public boolean finalized;
    public boolean useDefault;

    /** Fixes the value and tells the dependents. */
    public void resolve(int value) {
        if (resolved && this.value == value) {
            return;
        }
        this.resolved = true;
        this.value = value;
        this.position = value;
        for (Object dependent : new ArrayList<Object>(dependents)) {
            ((Acceptor) dependent).accept((Acceptor) dependent);
        }
    }

    public void setPosition(int position) {
        resolve(position);
    }

    /** Called when an input resolved: once all inputs are known this resolves from the first. */
    @Override
    public void accept(Acceptor acceptor) {
        ArrayList inputs = targets.isEmpty() ? sources : targets;
        ResolutionAnchor first = null;
        for (Object input : inputs) {
            if (!(input instanceof ResolutionAnchor)) {
                continue;
            }
            ResolutionAnchor node = (ResolutionAnchor) input;
            if (!node.resolved) {
                return;
            }
            if (first == null) {
                first = node;
            }
        }
        ready = true;
        if (first == null || finalized) {
            return;
        }
        int gap = margin + offset;
        if (marginDependency != null) {
            if (!marginDependency.resolved) {
                return;
            }
            gap = marginFactor * marginDependency.value;
        }
        resolve(first.value + gap);
    }

    public void reset() {
        targets.clear();
        sources.clear();
        dependencies.clear();
        dependents.clear();
        resolved = false;
        ready = false;
        finalized = false;
        useDefault = false;
        value = 0;
        position = 0;
        offset = 0;
    }

    @Override
    public String toString() {
        return (resolved ? String.valueOf(value) : "unresolved") + " (" + type + ")";
    }
}
