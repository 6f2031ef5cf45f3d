package app.lobby;

import android.os.Bundle;

/** The arguments of a scroll-to-position accessibility action: the row and column to show. */
public final class ScrollPositionArguments {
    public Bundle bundle;

    public int getRow() {
        return bundle.getInt("android.view.accessibility.action.ARGUMENT_ROW_INT");
    }

    public int getColumn() {
        return bundle.getInt("android.view.accessibility.action.ARGUMENT_COLUMN_INT");
    }
}
