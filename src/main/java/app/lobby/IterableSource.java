package app.lobby;

import java.util.Iterator;

/** Something that yields items in order and maps a single value (CardStyleTable). */
public interface IterableSource extends Iterable {
    @Override
    Iterator iterator();

    Object map(Object value);
}
