package app.lobby;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractIndexedList extends AbstractList implements List, TimedListener {
    @Override
    public final Object remove(int i) {
        return removeAt(i);
    }

    public abstract int count();

    public abstract Object removeAt(int i);

    /**
     * Size is whatever count() reports, so subclasses must keep it consistent with the indices
     * get and removeAt accept.
     */
    @Override
    public final int size() {
        return count();
    }
}
