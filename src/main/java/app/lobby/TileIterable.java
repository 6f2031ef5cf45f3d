/*
 * Declares a single method that returns a raw Iterator.
 */
package app.lobby;

import java.util.Iterator;

public interface TileIterable {
    Iterator iterator();
}
