package app.lobby;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the ranges of the input between delimiters. The splitter's transform is asked, from a
 * search index, for the next delimiter as a Pair(start index, length), or null when there is
 * none; the range before it is the next item. After limit - 1 ranges the rest of the input is the
 * last range.
 */
public final class CharIterator implements Iterator, ReadOnlyIterable {
    public final CharSequenceSplitter splitter;
    /** -1 not computed yet, 0 done, 1 nextItem holds the next range. */
    public int nextState = -1;
    public int currentStartIndex;
    public int nextSearchIndex;
    public IntSpan nextItem;
    public int counter;

    public CharIterator(CharSequenceSplitter splitter) {
        this.splitter = splitter;
        int start = Math.max(0, Math.min(splitter.start, splitter.input.length()));
        this.currentStartIndex = start;
        this.nextSearchIndex = start;
    }

    private void calcNext() {
        CharSequence input = this.splitter.input;
        if (this.nextSearchIndex < 0) {
            this.nextState = 0;
            this.nextItem = null;
            return;
        }
        if (this.splitter.limit > 0 && ++this.counter >= this.splitter.limit || this.nextSearchIndex > input.length()) {
            this.nextItem = new IntSpan(this.currentStartIndex, input.length() - 1);
            this.nextSearchIndex = -1;
        } else {
            Pair match = (Pair) ((Combiner) this.splitter.transform).combine(input, Integer.valueOf(this.nextSearchIndex));
            if (match == null) {
                this.nextItem = new IntSpan(this.currentStartIndex, input.length() - 1);
                this.nextSearchIndex = -1;
            } else {
                int index = ((Number) match.first).intValue();
                int length = ((Number) match.second).intValue();
                this.nextItem = new IntSpan(this.currentStartIndex, index - 1);
                this.currentStartIndex = index + length;
                this.nextSearchIndex = this.currentStartIndex + (length == 0 ? 1 : 0);
            }
        }
        this.nextState = 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.nextState == -1) {
            calcNext();
        }
        return this.nextState == 1;
    }

    @Override
    public final Object next() {
        if (this.nextState == -1) {
            calcNext();
        }
        if (this.nextState == 0) {
            throw new NoSuchElementException();
        }
        IntSpan item = this.nextItem;
        this.nextItem = null;
        this.nextState = -1;
        return item;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
