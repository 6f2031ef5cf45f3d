/*
 * Stores items in a ring over a growable array. addFirst steps head back and addLast writes just
 * past the last item. Each removal clears the slot it frees, so no dropped item stays referenced
 * from the array. Growth copies the items in order into a larger array and resets head to 0. Each
 * add, remove and clear bumps modCount for the AbstractList iterators.
 */
package app.lobby;

import java.util.AbstractList;
import java.util.NoSuchElementException;

/**
 * A double-ended queue on a circular array, used for the recent sound streams, the recent gift
 * moves and the cut-motion samples. elements[head] is the first item; count and size are both the
 * number of items (callers read either name). wrapIndex maps head + i back into the array.
 */
public class StreamQueue extends AbstractList<Object> {
    public Object[] elements = new Object[10];
    public int head;
    public int count;
    public int size;

    /**
     * Subtracts the length only once, so the index must be below twice the array length. head + i
     * with i under count always is, since head is below the length and count is at most the
     * length. With 10 slots, 12 maps to 2.
     */
    public final int wrapIndex(int index) {
        return index >= elements.length ? index - elements.length : index;
    }

    private void setCount(int value) {
        count = value;
        size = value;
    }

    private void ensureCapacity(int needed) {
        if (needed <= elements.length) return;
        // Grows by half, or straight to needed when that is larger, so 10 slots become 15.
        Object[] grown = new Object[Math.max(needed, elements.length + (elements.length >> 1))];
        for (int i = 0; i < count; i++) {
            grown[i] = elements[wrapIndex(head + i)];
        }
        elements = grown;
        head = 0;
    }

    public final void addLast(Object item) {
        ensureCapacity(count + 1);
        elements[wrapIndex(head + count)] = item;
        setCount(count + 1);
        modCount++;
    }

    public final void addFirst(Object item) {
        ensureCapacity(count + 1);
        // Stepping back from slot 0 wraps to the last slot.
        head = head == 0 ? elements.length - 1 : head - 1;
        elements[head] = item;
        setCount(count + 1);
        modCount++;
    }

    public final Object removeFirst() {
        if (count == 0) throw new NoSuchElementException("ArrayDeque is empty.");
        Object item = elements[head];
        elements[head] = null;
        head = wrapIndex(head + 1);
        setCount(count - 1);
        modCount++;
        return item;
    }

    public final Object removeLast() {
        if (count == 0) throw new NoSuchElementException("ArrayDeque is empty.");
        int last = wrapIndex(head + count - 1);
        Object item = elements[last];
        elements[last] = null;
        setCount(count - 1);
        modCount++;
        return item;
    }

    @Override
    public boolean add(Object item) {
        addLast(item);
        return true;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
        return elements[wrapIndex(head + index)];
    }

    /**
     * set replaces in place without changing count, so it leaves modCount alone.
     */
    @Override
    public Object set(int index, Object item) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index: " + index + ", size: " + count);
        int slot = wrapIndex(head + index);
        Object previous = elements[slot];
        elements[slot] = item;
        return previous;
    }

    @Override
    public Object remove(int index) {
        Object item = get(index);
        // Shifts every later item one slot toward the front, then clears the old last slot.
        // Removing near the front therefore costs up to count moves.
        for (int i = index; i < count - 1; i++) {
            elements[wrapIndex(head + i)] = elements[wrapIndex(head + i + 1)];
        }
        elements[wrapIndex(head + count - 1)] = null;
        setCount(count - 1);
        modCount++;
        return item;
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public void clear() {
        for (int i = 0; i < count; i++) {
            elements[wrapIndex(head + i)] = null;
        }
        // Resetting head is allowed here because every slot is empty after the loop.
        head = 0;
        setCount(0);
        modCount++;
    }
}
