package app.lobby;

import java.util.ArrayList;

/** A list being built up, then handed on as a plain list. */
public final class ListBuilder extends ArrayList {
    public ListBuilder() {
        super();
    }

    public ListBuilder(int capacity) {
        super(capacity);
    }
}
