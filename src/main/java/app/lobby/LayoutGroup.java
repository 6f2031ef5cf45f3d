package app.lobby;

import java.util.ArrayList;

/** Runs that are solved together in one pass. */
public final class LayoutGroup {
    public final ArrayList<LayoutNode> runs = new ArrayList<>();

    public void add(LayoutNode run) {
        runs.add(run);
        run.layoutRef = this;
    }
}
