package app.lobby;

import java.util.ArrayList;

/** A list being built (CommonUtils2.newGrowableList), handed out read-only by CommonUtils2.buildList. */
public final class GrowableList extends ArrayList<Object> {
}
