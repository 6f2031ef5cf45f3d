package app.lobby;

import java.util.List;

/** Holds the shared empty list under the names callers read. */
public final class EmptyListHolder {
    public static final List EMPTY = EmptyList.INSTANCE;
    public static final List INSTANCE = EmptyList.INSTANCE;

    private EmptyListHolder() {
    }
}
