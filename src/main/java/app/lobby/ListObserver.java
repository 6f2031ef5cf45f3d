package app.lobby;

import android.database.DataSetObserver;

/** Forwards data-set changes to an item adapter (kind 0) or a popup window. */
public final class ListObserver extends DataSetObserver {
    /**
     * Kind 0 expects a CursorListAdapter target. Any other kind expects a BasePopupWindow, otherwise
     * the first callback throws ClassCastException.
     */
    public final int kind;
    public final Object target;
    public ListObserver(int kind, Object target) { super(); this.kind = kind; this.target = target; }
    @Override public void onChanged() {
        switch (kind) {
            case 0 -> {
            CursorListAdapter adapter = (CursorListAdapter) target;
            adapter.cursorValid = true;
            adapter.notifyDataSetChanged();
        }
            default -> {
            BasePopupWindow host = (BasePopupWindow) target;
            // Changes that arrive while the popup is hidden are ignored.
            if (host.popupWindow.isShowing()) host.refresh();
        }
        }
    }
    @Override public void onInvalidated() {
        switch (kind) {
            case 0 -> {
            CursorListAdapter adapter = (CursorListAdapter) target;
            adapter.cursorValid = false;
            adapter.notifyDataSetInvalidated();
        }
            // Invalidated data closes the popup instead of refreshing it.
            default -> ((BasePopupWindow) target).dismiss();
        }
    }
}
