package app.lobby;

import java.util.List;

/**
 * The shared read-only empty list.
 */
public final class EmptyLists {
    public static final List EMPTY = NoItems.INSTANCE;

    private EmptyLists() {
    }
}
