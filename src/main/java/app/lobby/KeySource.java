package app.lobby;

import java.util.Iterator;

/** Elements to group and the key of each element. */
public interface KeySource {
    Iterator iterator();

    Object toInt(Object element);
}
