package app.lobby;

import java.util.Collections;
import java.util.List;

/** The shared empty message list. */
public final class EmptyMessages {
    public static final List LIST = Collections.emptyList();

    private EmptyMessages() {
    }
}
