package app.lobby;

import java.util.Iterator;

/** A lazily walked sequence of values: each call gives a new iterator from the start. */
public interface SequenceSource {
    Iterator iterator();
}
