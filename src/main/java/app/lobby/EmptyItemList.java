package app.lobby;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty list; the JDK's immutable empty list does the work.
 */
public final class EmptyItemList {
    public static final List INSTANCE = Collections.emptyList();

    private EmptyItemList() {
    }
}
