/*
 * Runs a search-suggestions query in the background and hands the resulting cursor to the adapter.
 * performFiltering queries only while the search view and its window are visible; a failed or
 * missing query becomes an empty result. publishResults then swaps in the new cursor.
 */
package app.lobby;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

public final class SuggestionFilter extends Filter {
    public CursorListAdapter adapter;

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return ((SearchSuggestionsAdapter) this.adapter).convertToString((Cursor) resultValue);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence constraint) {
        SearchSuggestionsAdapter adapter = (SearchSuggestionsAdapter) this.adapter;
        String str = "";
        if (constraint != null) {
            str = constraint.toString();
        }
        View searchView = adapter.searchView;
        Cursor cursor = null;
        // 0 is View.VISIBLE for both the view and its window.
        if (searchView.getVisibility() == 0 && searchView.getWindowVisibility() == 0) {
            try {
                Cursor result = adapter.querySuggestions(adapter.searchable, str);
                if (result != null) {
                    // getCount is called inside the try, so a RuntimeException it throws is caught
                    // and logged too.
                    result.getCount();
                }
                cursor = result;
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }
        if (cursor != null) {
            Filter.FilterResults filterResults = new Filter.FilterResults();
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
            return filterResults;
        }
        Filter.FilterResults filterResults2 = new Filter.FilterResults();
        filterResults2.count = 0;
        filterResults2.values = null;
        return filterResults2;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        CursorListAdapter adapter = this.adapter;
        Cursor cursor = adapter.cursor;
        Object obj = results.values;
        // A null result, or the cursor already shown, leaves the adapter unchanged, so an empty
        // filter result keeps the current suggestions.
        if (obj == null || obj == cursor) {
            return;
        }
        ((SearchSuggestionsAdapter) adapter).changeCursor((Cursor) obj);
    }
}
