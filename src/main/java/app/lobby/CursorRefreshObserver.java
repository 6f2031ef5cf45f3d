/*
 * Requeries the adapter's cursor whenever the observed content changes.
 */
package app.lobby;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class CursorRefreshObserver extends ContentObserver {

    public final CursorListAdapter adapter;

    public CursorRefreshObserver(CursorListAdapter listAdapter) {
        // new Handler() binds to the constructing thread's Looper, so onChange is delivered on
        // that thread.
        super(new Handler());
        this.adapter = listAdapter;
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        // Also receives the change notifications the observed cursor raises for its own changes.
        return true;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        CursorListAdapter owner = this.adapter;
        Cursor cursor;
        // Requery runs only when autoRequery is set and the cursor exists and is open; its boolean
        // result is kept in cursorValid.
        if (owner.autoRequery && (cursor = owner.cursor) != null && !cursor.isClosed()) {
            owner.cursorValid = owner.cursor.requery();
        }
    }
}
