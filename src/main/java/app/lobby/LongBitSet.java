/*
 * Bit set built from 64-bit words linked through next: bit n lives in this word when n is below
 * 64, and otherwise in the next word as n - 64, which is created on demand. Setting, clearing,
 * testing, counting below an index and removing with a shift all walk the chain recursively.
 * computeValueAt uses the same two fields differently, reading bits as a number and next as a
 * Long.
 */
package app.lobby;

public final class LongBitSet {
    public final int level;
    public long bits;
    /**
     * Holds the next 64-bit word for the bit-set methods, or a Long start for computeValueAt. One
     * instance cannot serve both uses, since each of them casts the field.
     */
    public Object next;
    
    public LongBitSet(int level) {
        this.level = level;
        switch (level) {
            case 1:
                this.bits = 0L;
                break;
        }
    }

    /**
     * Bits beyond the end of the chain are already clear, so no word is created for them.
     */
    public void clearBit(int bit) {
        if (bit >= 64) {
            LongBitSet next = (LongBitSet) this.next;
            if (next != null) {
                next.clearBit(bit - 64);
                return;
            }
            return;
        }
        this.bits &= ~(1L << bit);
    }

    /**
     * Counts the set bits below bitIndex. With bits 0b1011, countBitsBefore(2) masks with 0b11 and
     * returns 2. An index of 64 or more on the last word counts the whole word.
     */
    public int countBitsBefore(int bitIndex) {
        LongBitSet next = (LongBitSet) this.next;
        if (next == null) {
            if (bitIndex >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount(this.bits & ((1L << bitIndex) - 1));
        }
        if (bitIndex < 64) {
            return Long.bitCount(this.bits & ((1L << bitIndex) - 1));
        }
        return Long.bitCount(this.bits) + next.countBitsBefore(bitIndex - 64);
    }

    /**
     * Returns bits plus CommonUtils2.maxLong(offset - start, 0), or bits alone when next is null;
     * next must be null or a Long here.
     */
    public long computeValueAt(long offset) {
        long value = this.bits;
        Long start = (Long) this.next;
        long extra = 0;
        if (start != null) {
            extra = CommonUtils2.maxLong(offset - start.longValue(), 0L);
        }
        return value + extra;
    }

    public void ensureNextLevel() {
        if (((LongBitSet) this.next) == null) {
            this.next = new LongBitSet(1);
        }
    }

    /**
     * Reading a bit at 64 or above creates the next word, so a lookup can lengthen the chain.
     */
    public boolean getBit(int bit) {
        if (bit >= 64) {
            ensureNextLevel();
            return ((LongBitSet) this.next).getBit(bit - 64);
        }
        return (this.bits & (1L << bit)) != 0;
    }

    /**
     * Removes bit and moves every higher bit down one place, across words, returning whether the
     * removed bit was set. Example: with bits 0b1011, removing bit 1 keeps the low part 0b1,
     * shifts the high part 0b1000 down to 0b100 and gives 0b101. The next word's bit 0 fills bit
     * 63 before that word shifts in turn.
     */
    public boolean removeBitAndShift(int bit) {
        if (bit >= 64) {
            ensureNextLevel();
            return ((LongBitSet) this.next).removeBitAndShift(bit - 64);
        }
        long mask = 1L << bit;
        boolean z = (this.bits & mask) != 0;
        this.bits &= ~mask;
        // Bits above the removed one move down by one place.
        this.bits = (this.bits & (mask - 1)) | Long.rotateRight(~(mask - 1) & this.bits, 1);
        LongBitSet next = (LongBitSet) this.next;
        if (next != null) {
            if (next.getBit(0)) {
                setBit(63);
            }
            ((LongBitSet) this.next).removeBitAndShift(0);
        }
        return z;
    }

    /**
     * Clears this word and every following word but keeps the chain of words.
     */
    public void clearAll() {
        this.bits = 0L;
        LongBitSet longBitSet = (LongBitSet) this.next;
        if (longBitSet != null) {
            longBitSet.clearAll();
        }
    }

    public void setBit(int bit) {
        if (bit >= 64) {
            ensureNextLevel();
            ((LongBitSet) this.next).setBit(bit - 64);
        } else {
            this.bits |= 1L << bit;
        }
    }

    public String toString() {
        switch (level) {
            case 1:
                if (((LongBitSet) this.next) == null) {
                    return Long.toBinaryString(this.bits);
                }
                return ((LongBitSet) this.next).toString() + "xx" + Long.toBinaryString(this.bits);
            default:
                return super.toString();
        }
    }
}
