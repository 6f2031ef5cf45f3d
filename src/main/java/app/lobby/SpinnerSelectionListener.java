/*
 * Routes spinner selection events by kind: kind 0 treats target as a BasePopupWindow, and any
 * other kind treats it as a SearchView.
 */
package app.lobby;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerSelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                // Position -1 means no row is selected, so the popup list's selection stays
                // hidden; a real row makes it visible again, provided listView exists.
                if (position != -1) {
                    PopupListView listView = ((BasePopupWindow) this.target).listView;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }
                return;
            // Other kinds pass the raw position to the SearchView's n method.
            default:
                ((SearchView) this.target).n(position);
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // Clearing the selection does nothing for any kind.
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
