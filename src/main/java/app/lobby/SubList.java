/*
 * Read-only window over a parent list, starting at offset and holding size elements, that reads
 * each element from the parent when asked.
 */
package app.lobby;

import java.util.RandomAccess;

public final class SubList extends ReadOnlyList implements RandomAccess {
    public final ReadOnlyList parent;
    public final int offset;
    public final int size;

    public SubList(ReadOnlyList rankList, int i, int i2) {
        GameUtils.checkParameterNotNull(rankList, "list");
        this.parent = rankList;
        this.offset = i;
        // The range is checked against the parent's size once, here. For example, a parent of size
        // 5 with 1 and 4 gives size 3, covering parent indices 1 to 3.
        AppUtils.checkFromToIndex(i, i2, rankList.size());
        this.size = i2 - i;
    }

    @Override
    public final Object get(int i) {
        int i2 = this.size;
        if (i >= 0 && i < i2) {
            return this.parent.get(this.offset + i);
        }
        // The out-of-range message reports both the index and the window size.
        throw new IndexOutOfBoundsException(Texts.join(i, i2, "index: ", ", size: "));
    }

    @Override
    public final int getSize() {
        return this.size;
    }
}
