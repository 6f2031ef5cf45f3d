// Stand-in for androidx.appcompat.widget.SearchView: the query field `p`, search plate `r`, go
// button `u`, voice button `w`, dropdown anchor `x`, the flags and query text, and the update
// calls that the app's search listeners and runnables make under their short names.
package androidx.appcompat.widget;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.lobby.CursorListAdapter;

public class SearchView extends LinearLayout {
    public final AutoCompleteTextView p;
    public final View r;
    public final ImageView u;
    public final ImageView w;
    public final ImageView closeButton;
    public final View submitArea;
    public final View x;
    public boolean M = true;          // iconified by default
    public boolean N;                 // iconified
    public boolean U;                 // voice button enabled
    public boolean submitButtonEnabled;
    public CharSequence V;            // the query the user typed
    public CursorListAdapter O;
    public View.OnFocusChangeListener mOnQueryTextFocusChangeListener;
    public android.widget.SearchView.OnQueryTextListener queryTextListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.p = new AutoCompleteTextView(context);
        LinearLayout plate = new LinearLayout(context);
        plate.addView(this.p, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        this.r = plate;
        this.closeButton = new ImageView(context);
        plate.addView(this.closeButton);
        LinearLayout area = new LinearLayout(context);
        this.u = new ImageView(context);
        this.w = new ImageView(context);
        area.addView(this.u);
        area.addView(this.w);
        this.submitArea = area;
        this.x = new View(context);
        addView(plate, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(area);
        addView(this.x, new LinearLayout.LayoutParams(0, 0));
        this.p.setDropDownAnchor(View.generateViewId());
        this.x.setId(this.p.getDropDownAnchor());
        this.u.setVisibility(GONE);
        this.w.setVisibility(GONE);
    }

    /** onSubmitQuery: hands a non-empty query to the listener and closes the suggestions. */
    public final void p() {
        CharSequence query = this.p.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (this.queryTextListener == null || !this.queryTextListener.onQueryTextSubmit(query.toString())) {
                this.p.dismissDropDown();
            }
        }
    }

    /** onItemClicked: takes the clicked suggestion as the query and closes the list. */
    public final boolean m(int position) {
        n(position);
        this.p.dismissDropDown();
        clearFocus();
        return true;
    }

    /** onItemSelected: shows the selected suggestion's text in the query field. */
    public final boolean n(int position) {
        CursorListAdapter adapter = this.O;
        Cursor cursor = adapter == null ? null : adapter.cursor;
        if (cursor != null && cursor.moveToPosition(position)) {
            String text = adapter.convertToString(cursor);
            if (text != null) {
                this.p.setText(text);
                this.p.setSelection(text.length());
            }
        } else {
            this.p.setText(this.V);
        }
        return true;
    }

    /** updateCloseButton: shown while there is text or the view is expanded. */
    public final void q() {
        boolean hasText = !TextUtils.isEmpty(this.p.getText());
        boolean show = hasText || (this.M && !this.N);
        this.closeButton.setVisibility(show ? VISIBLE : GONE);
    }

    /** updateFocusedState: the plate shows focus while the query field has it. */
    public final void r() {
        int[] state = this.p.hasFocus() ? FOCUSED_STATE_SET : EMPTY_STATE_SET;
        if (this.r.getBackground() != null) {
            this.r.getBackground().setState(state);
        }
        invalidate();
    }

    /** updateSubmitArea: shown while the go or the voice button is. */
    public final void t() {
        boolean shown = this.u.getVisibility() == VISIBLE || this.w.getVisibility() == VISIBLE;
        this.submitArea.setVisibility(shown ? VISIBLE : GONE);
    }

    /** updateSubmitButton: the go button shows when submitting is on and there is a query. */
    public final void u(boolean hasText) {
        int visibility = GONE;
        if (this.submitButtonEnabled && !this.N && hasFocus() && (hasText || !this.U)) {
            visibility = VISIBLE;
        }
        this.u.setVisibility(visibility);
    }
}
