/*
 * Relays a click on an adapter item to the held SearchView by passing the clicked position to its
 * m method. The clicked view and the row id are not used.
 */
package app.lobby;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchView $searchView;

    public SearchItemClickListener(final SearchView $searchView) {
        super();
        this.$searchView = $searchView;
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long l) {
        this.$searchView.m(n);
    }
}
