package app.lobby;

import java.util.List;

/** Walks a list from an index, under its short name: IndexIterator's list walk. */
public final class h extends IndexIterator {
    public h(int index, List list) {
        super(index, list);
    }
}
