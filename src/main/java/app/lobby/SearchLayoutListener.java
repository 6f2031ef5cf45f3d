/*
 * For any kind other than 0, keeps the search view's auto-complete drop-down lined up with an
 * anchor view after each layout. It sets the drop-down's width and horizontal offset from the
 * anchor width, the background padding, an optional icon offset and the layout direction.
 */
package app.lobby;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.obnevio.chesslobby.online.R;
import com.google.android.material.bottomappbar.BottomAppBar;

public final class SearchLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public SearchLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0: {
                ((BottomAppBar.Behavior) this.target).getClass();
                throw null;
            }
            default: {
                SearchView searchView = (SearchView) this.target;
                View anchor = searchView.x;
                // Does nothing until the anchor is wider than 1 pixel.
                if (anchor.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.r.getPaddingLeft();
                    Rect rect = new Rect();
                    boolean rtl = ViewLayoutUtils2.isLayoutRtl((View) searchView);
                    int iconOffset;
                    // With M set, the offset covers the drop-down icon width plus its text
                    // padding; otherwise it is 0.
                    if (searchView.M) {
                        iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
                    } else {
                        iconOffset = 0;
                    }
                    AutoCompleteTextView autoCompleteTextView = searchView.p;
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // In RTL the offset only cancels the background's left padding. In LTR it also
                    // shifts by paddingLeft minus the icon offset. Example: anchor 600, paddings 8
                    // and 8, icon 0 and paddingLeft 16 give offset 8 and width 600.
                    autoCompleteTextView.setDropDownHorizontalOffset(rtl ? (-rect.left) : (paddingLeft - (rect.left + iconOffset)));
                    autoCompleteTextView.setDropDownWidth(anchor.getWidth() + rect.left + rect.right + iconOffset - paddingLeft);
                }
            }
        }
    }
}
