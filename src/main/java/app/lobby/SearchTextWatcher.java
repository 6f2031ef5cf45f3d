/*
 * Routes text-change events to one of several widgets, chosen by kind and cast from target:
 * showing or hiding a label or icon as text appears, refreshing chat, lobby, nickname or
 * support-chat views, forwarding the text to an ObjectFunction, or updating a SearchView. Nearly
 * all the work happens in onTextChanged; afterTextChanged acts only for kind 6, and
 * beforeTextChanged does nothing. The kind passed at construction must match target's type, since
 * each branch casts it without a check.
 */
package app.lobby;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public SearchTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void beforeLabelChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeChatChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeIconChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeCallbackChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeLobbyChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeNicknameChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeSupportChatChanged(int start, int before, int count, CharSequence text) {}

    private final void beforeSearchChanged(int start, int before, int count, CharSequence text) {}

    private final void afterLabelChanged(Editable editable) {}

    private final void afterChatChanged(Editable editable) {}

    private final void afterIconChanged(Editable editable) {}

    private final void afterCallbackChanged(Editable editable) {}

    private final void afterLobbyChanged(Editable editable) {}

    private final void afterNicknameChanged(Editable editable) {}

    private final void afterSearchChanged(Editable editable) {}

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 6: {
                // A null Editable is passed on as an empty string.
                String text = editable != null ? editable.toString() : null;
                ((SupportChatView) target).supportGateway.removeItem(text == null ? "" : text);
                return;
            }
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (kind) {
            default:
                return;
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (kind) {
            case 0:
                ((TextView) target).setVisibility((charSequence == null || charSequence.length() == 0) ? 8 : 0);
                return;
            case 1:
                ((ChatView) target).updateButtonStates();
                return;
            case 2:
                ((ImageView) target).setVisibility((charSequence == null || charSequence.length() == 0) ? 4 : 0);
                return;
            case 3:
                ((ObjectFunction) target).transform(String.valueOf(charSequence));
                return;
            case 4:
                ((LobbyView) target).invalidate();
                return;
            case 5:
                ((NicknameEditView) target).refresh(null);
                return;
            case 6:
                ((SupportChatView) target).updateSendButton();
                return;
            default:
                SearchView searchView = (SearchView) target;
                searchView.V = searchView.p.getText();
                boolean isEmpty = TextUtils.isEmpty(searchView.V);
                searchView.u(!isEmpty);
                int visibility = 8;
                // Visibility of w starts at 8 and becomes 0 only when U is true, N is false and
                // the text is empty; u is hidden in that same case.
                if (searchView.U && !searchView.N && isEmpty) {
                    searchView.u.setVisibility(8);
                    visibility = 0;
                }
                searchView.w.setVisibility(visibility);
                searchView.q();
                searchView.t();
                charSequence.toString();
                return;
        }
    }
}
