/*
 * Base list adapter backed by a database Cursor. Count, items and ids come from the cursor only
 * while cursorValid is true, and subclasses supply the row views through newView, bindView and
 * convertToString. changeCursor swaps cursors: it moves the registered observers from the old
 * cursor to the new one, reads the _id column index, notifies the list and closes the old cursor.
 * getItem and getItemId move the one shared cursor, so its position is wherever the last call left
 * it.
 */
package app.lobby;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

public abstract class CursorListAdapter extends BaseAdapter implements Filterable {
    public boolean autoRequery;
    public Cursor cursor;
    public CursorRefreshObserver changeObserver;
    public boolean cursorValid;
    public ListObserver dataSetObserver;
    public SuggestionFilter filter;
    /**
     * Index of the _id column, set in changeCursor; it is -1 when there is no cursor.
     */
    public int idColumn;

    @Override
    public final int getCount() {
        Cursor cursor;
        if (!cursorValid || (cursor = this.cursor) == null) {
            return 0;
        }
        return cursor.getCount();
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Returns null with no valid cursor, where getView throws. When no view is recycled, the
        // adapter is cast to LayoutCursorAdapter to inflate its drop-down layout, which throws
        // ClassCastException for any other subclass.
        if (!cursorValid) {
            return null;
        }
        cursor.moveToPosition(position);
        if (view == null) {
            LayoutCursorAdapter adapter = (LayoutCursorAdapter) this;
            int layoutId = adapter.dropDownLayout;
            view = adapter.inflater.inflate(layoutId, viewGroup, false);
        }
        bindView(view, cursor);
        return view;
    }

    @Override
    public final Filter getFilter() {
        // Created on first call, given a back reference to this adapter, and reused afterwards.
        if (filter == null) {
            SuggestionFilter filter = new SuggestionFilter();
            filter.adapter = this;
            this.filter = filter;
        }
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        Cursor cursor;
        if (!cursorValid || (cursor = this.cursor) == null) {
            return null;
        }
        cursor.moveToPosition(position);
        // Returns the cursor itself positioned at the row, so a later move by another call changes
        // what the returned object reads.
        return this.cursor;
    }

    @Override
    public final long getItemId(int position) {
        if (cursorValid && cursor != null) {
            Cursor mCursor = cursor;
            // A position the cursor cannot reach, or no valid cursor, yields id 0 rather than an
            // exception.
            if (mCursor.moveToPosition(position)) {
                return this.cursor.getLong(idColumn);
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (!cursorValid) {
            // Unlike getCount and getItem, getView throws on an invalid cursor or an unreachable
            // position.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException(CommonUtils.appendNumber("couldn't move cursor to position ", position));
        }
        if (view == null) {
            view = newView(parent);
        }
        bindView(view, cursor);
        return view;
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract String convertToString(Cursor cursor);

    public abstract View newView(ViewGroup parent);

    public void changeCursor(Cursor cursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor changes nothing: oldCursor is nulled, so nothing is
        // re-registered or closed.
        if (cursor == oldCursor) {
            oldCursor = null;
        } else {
            // Observers come off the old cursor before it is replaced, so it stops reporting to
            // this adapter.
            if (oldCursor != null) {
                CursorRefreshObserver cursorRefreshObserver = changeObserver;
                if (cursorRefreshObserver != null) {
                    oldCursor.unregisterContentObserver(cursorRefreshObserver);
                }
                ListObserver listObserver = dataSetObserver;
                if (listObserver != null) {
                    oldCursor.unregisterDataSetObserver(listObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                CursorRefreshObserver cursorRefreshObserver2 = changeObserver;
                if (cursorRefreshObserver2 != null) {
                    cursor.registerContentObserver(cursorRefreshObserver2);
                }
                ListObserver listObserver2 = dataSetObserver;
                if (listObserver2 != null) {
                    cursor.registerDataSetObserver(listObserver2);
                }
                // getColumnIndexOrThrow throws IllegalArgumentException if the new cursor has no
                // _id column.
                idColumn = cursor.getColumnIndexOrThrow("_id");
                cursorValid = true;
                notifyDataSetChanged();
            } else {
                idColumn = -1;
                cursorValid = false;
                // A null cursor invalidates the data set rather than reporting a change.
                notifyDataSetInvalidated();
            }
        }
        // The replaced cursor is closed here, so the adapter takes ownership of each cursor handed
        // to it and the old one must not be reused.
        if (oldCursor != null) {
            oldCursor.close();
        }
    }
}
