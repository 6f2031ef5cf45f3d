package app.lobby;

import java.util.Iterator;

/**
 * An iterator over ints that hands them out unboxed through nextInt.
 */
public interface IntIterator extends Iterator {
    int nextInt();
}
