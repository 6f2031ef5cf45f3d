package app.lobby;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Handles IME actions for a FriendCircleView. Kind 0 commits the input and any other kind hides
 * the keyboard. Only the done action is consumed; every other action returns false, so the
 * TextView's default handling still runs.
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;

    public final FriendCircleView circleView;

    public EditorActionHandler(FriendCircleView friendCircleView, int i) {
        this.kind = i;
        this.circleView = friendCircleView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.kind;
        FriendCircleView friendCircleView = this.circleView;
        // Action id 6 is the IME "done" action.
        switch (i2) {
            case 0:
                if (i == 6) {
                    friendCircleView.commitInput(true);
                    return true;
                }
                return false;
            default:
                if (i == 6) {
                    friendCircleView.hideKeyboard();
                    return true;
                }
                return false;
        }
    }
}
