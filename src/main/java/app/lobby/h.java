package app.lobby;

import java.util.Iterator;
import java.util.List;

/** Walks a list from an index, under its short name. */
public final class h implements Iterator {
    public int index;
    public final List list;

    public h(int index, List list) {
        this.index = index;
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public Object next() {
        return this.list.get(this.index++);
    }
}
