/*
 * Hands every editor action on the field, whatever its id or key event, to searchView.p() and
 * returns true, which tells the TextView the action was consumed.
 */
package app.lobby;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        this.searchView.p();
        return true;
    }
}
