package app.lobby;

import java.util.Iterator;

/**
 * A fixed-capacity ring of elements: head is the oldest, and adding to a full ring is refused.
 * It reads as a list from the oldest element.
 */
public final class CircularBuffer extends ReadOnlyList {
    public final Object[] elements;
    public final int capacity;
    public int head;
    public int count;

    public CircularBuffer(int capacity) {
        this.elements = new Object[capacity];
        this.capacity = capacity;
    }

    @Override
    public final int getSize() {
        return this.count;
    }

    @Override
    public final Object get(int index) {
        if (index < 0 || index >= this.count) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.count);
        }
        return this.elements[(this.head + index) % this.capacity];
    }

    @Override
    public final Iterator iterator() {
        return new RingBufferIterator(this);
    }

    public final void addLast(Object element) {
        if (this.count == this.capacity) {
            throw new IllegalStateException("ring buffer is full");
        }
        this.elements[(this.head + this.count) % this.capacity] = element;
        this.count++;
    }

    /** Drops the n oldest elements. */
    public final void removeFirst(int n) {
        for (int i = 0; i < n; i++) {
            this.elements[this.head] = null;
            this.head = (this.head + 1) % this.capacity;
        }
        this.count -= n;
    }
}
