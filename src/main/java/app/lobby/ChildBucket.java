package app.lobby;

/**
 * A growable bit set over child indexes, 64 bits per bucket: a set bit marks a hidden child.
 * remove(index) drops the bit and shifts every higher bit down one, as removing a child shifts the
 * indexes after it.
 */
public final class ChildBucket {
    private static final int BITS_PER_WORD = 64;
    private static final long LAST_BIT = 1L << (BITS_PER_WORD - 1);

    public long data;
    public ChildBucket next;

    private void ensureNext() {
        if (this.next == null) {
            this.next = new ChildBucket();
        }
    }

    public final void set(int index) {
        if (index >= BITS_PER_WORD) {
            ensureNext();
            this.next.set(index - BITS_PER_WORD);
        } else {
            this.data |= 1L << index;
        }
    }

    public final void clear(int index) {
        if (index >= BITS_PER_WORD) {
            if (this.next != null) {
                this.next.clear(index - BITS_PER_WORD);
            }
        } else {
            this.data &= ~(1L << index);
        }
    }

    public final boolean isSet(int index) {
        if (index >= BITS_PER_WORD) {
            ensureNext();
            return this.next.isSet(index - BITS_PER_WORD);
        }
        return (this.data & (1L << index)) != 0;
    }

    public final boolean remove(int index) {
        if (index >= BITS_PER_WORD) {
            ensureNext();
            return this.next.remove(index - BITS_PER_WORD);
        }
        long mask = 1L << index;
        boolean value = (this.data & mask) != 0;
        this.data &= ~mask;
        mask = mask - 1;
        long before = this.data & mask;
        long after = Long.rotateRight(this.data & ~mask, 1);
        this.data = before | after;
        if (this.next != null) {
            if (this.next.isSet(0)) {
                set(BITS_PER_WORD - 1);
            }
            this.next.remove(0);
        }
        return value;
    }
}
