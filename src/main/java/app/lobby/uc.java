package app.lobby;

import java.util.AbstractList;

/** An enum's constants as a read-only list, under its short name (AnimationCue.entries). */
public final class uc extends AbstractList {
    public final Object[] values;

    public uc(Object[] values) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return this.values[index];
    }

    @Override
    public int size() {
        return this.values.length;
    }
}
