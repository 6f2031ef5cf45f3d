/*
 * Exposes the items list as a KeySource: iteration walks the list, and toInt turns a Number into
 * its int value. items must be assigned before iterating.
 */
package app.lobby;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemIterable implements KeySource {

    public ArrayList items;

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    @Override
    public Object toInt(Object obj) {
        return ((Number) obj).intValue();
    }
}
