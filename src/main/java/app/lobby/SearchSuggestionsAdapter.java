/*
 * Supplies search suggestions from the content provider named by a SearchableInfo and shows them
 * in rows. querySuggestions builds a content URI from the searchable's authority, optional path
 * and the standard suggestion query segment, then asks the ContentResolver for a cursor. bindView
 * puts each row's first text column into the row's text1 view. convertToString turns a picked row
 * into the text to search, preferring its query column. Both read columns through column, which
 * tolerates missing columns.
 */
package app.lobby;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * The suggestions of a search view: rows from the searchable's suggestion provider, shown with
 * their first text column; a picked row reads as its query (or its text).
 */
public class SearchSuggestionsAdapter extends LayoutCursorAdapter {
    public final View searchView;
    public final SearchableInfo searchable;
    public final Context context;

    public SearchSuggestionsAdapter(Context context, View searchView, SearchableInfo searchable, int layout) {
        super(context, layout);
        this.context = context;
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /** Asks the suggestion provider for rows matching the query, at most 50; null without one. */
    public Cursor querySuggestions(SearchableInfo searchable, String query) {
        // Without a searchable or a suggestion authority no provider is asked and the caller gets
        // a null cursor.
        if (searchable == null || searchable.getSuggestAuthority() == null) {
            return null;
        }
        Uri.Builder uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(searchable.getSuggestAuthority()).query("").fragment("");
        String path = searchable.getSuggestPath();
        if (path != null) {
            uri.appendEncodedPath(path);
        }
        uri.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = searchable.getSuggestSelection();
        String[] args = null;
        // With a selection the query travels as its only selection argument; without one it
        // becomes the last path segment.
        if (selection != null) {
            args = new String[] {query};
        } else {
            uri.appendPath(query);
        }
        uri.appendQueryParameter("limit", "50");
        // No projection or sort order is passed, so the provider's defaults decide columns and
        // order.
        return this.context.getContentResolver().query(uri.build(), null, selection, args, null);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        // A row layout without text1 is left unchanged.
        TextView text = view.findViewById(android.R.id.text1);
        if (text != null) {
            text.setText(column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1));
        }
    }

    @Override
    public String convertToString(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String query = column(cursor, SearchManager.SUGGEST_COLUMN_QUERY);
        // Example: a row with query chess and text Chess club yields chess; a row with a null
        // query yields Chess club.
        return query != null ? query : column(cursor, SearchManager.SUGGEST_COLUMN_TEXT_1);
    }

    public static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        // A missing column yields null instead of calling getString with index -1.
        return index < 0 ? null : cursor.getString(index);
    }
}
