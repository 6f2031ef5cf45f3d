/*
 * Relays focus changes from an inner view to the SearchView's query-text focus listener, passing
 * the SearchView itself as the source. When no listener is set it does nothing.
 */
package app.lobby;

import android.view.View;

import androidx.appcompat.widget.SearchView;

public final class SearchFocusForwarder implements View.OnFocusChangeListener {

    public final SearchView searchView;

    public SearchFocusForwarder(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchView searchView = this.searchView;
        View.OnFocusChangeListener listener = searchView.mOnQueryTextFocusChangeListener;
        if (listener != null) {
            listener.onFocusChange(searchView, hasFocus);
        }
    }
}
