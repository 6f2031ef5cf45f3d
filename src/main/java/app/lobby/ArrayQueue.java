package app.lobby;

import java.util.AbstractList;
import java.util.NoSuchElementException;

/**
 * A growable ring buffer: elements[head] is the first element and the others follow, wrapping at
 * the end of the array. Callers read the last element as elements[positiveMod(lastIndex + head)].
 */
public final class ArrayQueue extends AbstractList {
    public Object[] elements = new Object[0];
    public int head;
    public int size;

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.size) throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.size);
        return this.elements[positiveMod(this.head + index)];
    }

    public int positiveMod(int index) {
        return index >= this.elements.length ? index - this.elements.length : index;
    }

    public void addLast(Object element) {
        ensureCapacity(this.size + 1);
        this.elements[positiveMod(this.head + this.size)] = element;
        this.size++;
        this.modCount++;
    }

    @Override
    public boolean add(Object element) {
        addLast(element);
        return true;
    }

    public Object removeFirst() {
        if (isEmpty()) throw new NoSuchElementException("ArrayDeque is empty.");
        Object element = this.elements[this.head];
        this.elements[this.head] = null;
        this.head = positiveMod(this.head + 1);
        this.size--;
        this.modCount++;
        return element;
    }

    @Override
    public void clear() {
        for (int i = 0; i < this.size; i++) this.elements[positiveMod(this.head + i)] = null;
        this.head = 0;
        this.size = 0;
        this.modCount++;
    }

    private void ensureCapacity(int needed) {
        if (needed <= this.elements.length) return;
        int capacity = Math.max(needed, this.elements.length == 0 ? 10 : this.elements.length + (this.elements.length >> 1));
        Object[] copy = new Object[capacity];
        for (int i = 0; i < this.size; i++) copy[i] = this.elements[positiveMod(this.head + i)];
        this.elements = copy;
        this.head = 0;
    }
}
