/*
 * Four shared fields take a different meaning in each role. As an ArrayMap iterator, backing is
 * the map, position the next slot, lastReturned the slot last handed out or -1, and modCount the
 * expected modification count. As a byte-buffer reader, backing is a ByteBuffer, lastReturned a
 * base offset and modCount the bound on the index. As a view-tag helper, lastReturned is an SDK
 * level, position a tag key, backing the tag's class and modCount the value passed to
 * notifyStateChanged.
 */
package app.lobby;

import android.os.Build;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

/** Shared base whose fields serve the map iterator, byte-buffer reader and view-tag subclasses. */
public abstract class ViewTagIterator {
    public int lastReturned;
    public int position;
    public int modCount;
    public Object backing;

    /**
     * The no-argument constructor creates AppHelper.lastInstance if none exists; the int
     * constructor skips that.
     */
    public ViewTagIterator() {
        if (AppHelper.lastInstance == null) {
            AppHelper.lastInstance = new AppHelper();
        }
    }

    public ViewTagIterator(int unused) {
    }

    public int readShort(int index) {
        // An index at or past modCount reads as 0. Otherwise the short at lastReturned + index is
        // read without moving the buffer's position.
        if (index < this.modCount) {
            ByteBuffer bb = (ByteBuffer) this.backing;
            int idx = this.lastReturned + index;
            return bb.getShort(idx);
        }
        return 0;
    }

    public void checkForComodification() {
        ArrayMap map = (ArrayMap) this.backing;
        if (map.modCount != this.modCount) throw new ConcurrentModificationException();
    }

    public void setDelegateTag(View view, Object tag) {
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            this.setTag(view, tag);
            return;
        }
        Object current;
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            current = this.getTag(view);
        } else {
            Object raw = view.getTag(this.position);
            // A stored tag counts only if it is an instance of the class held in backing.
            if (((Class) this.backing).isInstance(raw)) {
                current = raw;
            } else {
                current = null;
            }
        }
        // The base shouldUpdate always returns false, so a subclass must override it for this path
        // to store anything.
        if (this.shouldUpdate(current, tag)) {
            View.AccessibilityDelegate delegate = ViewAccessibility.getAccessibilityDelegate(view);
            AccessibilityHelper helper;
            // An existing bridge delegate is reused for its helper, any other delegate is wrapped,
            // and a view without one gets a fresh helper.
            if (delegate == null) {
                helper = null;
            } else if (delegate instanceof AccessibilityDelegateBridge) {
                helper = ((AccessibilityDelegateBridge) delegate).helper;
            } else {
                helper = new AccessibilityHelper(delegate);
            }
            if (helper == null) {
                helper = new AccessibilityHelper();
            }
            ViewAccessibility.setAccessibilityDelegate(view, helper);
            view.setTag(this.position, tag);
            ViewAccessibility.notifyStateChanged(view, this.modCount);
        }
    }

    public Object getTag(View view) {
        return null;
    }

    public void setTag(View view, Object tag) {
    }

    public boolean shouldUpdate(Object current, Object newTag) {
        return false;
    }

    public boolean hasNext() {
        return this.position < ((ArrayMap) this.backing).length;
    }

    public void remove() {
        this.checkForComodification();
        if (this.lastReturned == -1) throw new IllegalStateException("Call next() before removing element from the iterator.");
        ArrayMap map = (ArrayMap) this.backing;
        map.checkIsMutable();
        map.removeAt(this.lastReturned);
        // Resetting to -1 makes a second remove without next throw. Resyncing modCount keeps this
        // iterator valid after its own removal.
        this.lastReturned = -1;
        this.modCount = map.modCount;
    }

    public void advanceToValid() {
        // Stops at map.length when no valid slot remains, which makes hasNext false.
        ArrayMap map = (ArrayMap) this.backing;
        // Skip slots marked with a negative value
        while (this.position < map.length && map.slotHashes[this.position] < 0) {
            this.position++;
        }
    }
}
