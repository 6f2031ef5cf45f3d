package app.lobby;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTask implements Runnable {
    public final SearchView searchView;
    public final int kind;

    public SearchViewTask(SearchView searchView, int kind) {
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        // Kind 0 calls r() on the view. Any other kind passes a null cursor to the adapter, but
        // only when it is a SearchSuggestionsAdapter; otherwise nothing happens.
        switch (this.kind) {
            case 0:
                this.searchView.r();
                return;
            default:
                CursorListAdapter adapter = this.searchView.O;
                if (adapter instanceof SearchSuggestionsAdapter) {
                    adapter.changeCursor(null);
                    return;
                }
                return;
        }
    }
}
