/*
 * Walks a CircularBuffer from its head, wrapping at capacity, for the number of elements it held
 * at construction. For capacity 4, head 3 and size 2 it yields elements[3], then elements[0], then
 * sets state to 2. Later changes to the buffer's size do not alter remaining.
 */
package app.lobby;

public final class RingBufferIterator extends StateIterator {
    public int remaining;
    public final CircularBuffer buffer;
    public int readIndex;

    public RingBufferIterator(CircularBuffer buffer) {
        this.buffer = buffer;
        this.remaining = buffer.size();
        this.readIndex = buffer.head;
    }

    @Override
    public final void computeNext() {
        if (this.remaining == 0) {
            this.state = 2;
            return;
        }
        CircularBuffer buffer = this.buffer;
        Object[] elements = buffer.elements;
        int index = this.readIndex;
        this.nextValue = elements[index];
        this.state = 1;
        this.readIndex = (index + 1) % buffer.capacity;
        this.remaining--;
    }
}
