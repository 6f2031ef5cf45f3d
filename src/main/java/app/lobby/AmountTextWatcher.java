package app.lobby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Reacts to an edited field, by kind:
 * 0 bind dialog email: a code asked for the old address no longer counts, so the held challenge
 *   and the code typed for it are cleared;
 * 3 friend-circle input: confirm follows the text (FriendCircleView.updateButtonState);
 * 4 club member search: keeps the search text, shows the clear button only for non-empty text
 *   and refilters the rows;
 * 6 join-room code: join is enabled, and shown at full opacity, only for a 6-digit code.
 */
public final class AmountTextWatcher implements TextWatcher {
    public final Object owner;
    public final View target;
    public final int kind;

    public AmountTextWatcher(Object owner, View target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String text = editable == null ? "" : editable.toString();
        switch (kind) {
            case 0: {
                Splitter challenge = (Splitter) owner;
                if (challenge.value != null) {
                    challenge.value = null;
                    ((EditText) target).setText("");
                }
                return;
            }
            case 3:
                FriendCircleView.updateButtonState((EditText) owner, (android.widget.FrameLayout) target);
                return;
            case 4: {
                ClubCenterView center = (ClubCenterView) owner;
                String search = text.trim();
                target.setVisibility(search.isEmpty() ? View.GONE : View.VISIBLE);
                if (!search.equals(center.searchText)) {
                    center.searchText = search;
                    center.rebuildRows();
                }
                return;
            }
            case 6: {
                boolean valid = text.trim().matches("[0-9]{6}");
                TextView join = (TextView) owner;
                join.setEnabled(valid);
                join.setAlpha(valid ? 1f : 0.42f);
                return;
            }
            default:
        }
    }
}
