package app.lobby;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnevio.chesslobby.MainActivity;

/**
 * The account layer over the profile screen (MainActivity.profileEditLayer): shows whether the
 * player is signed in, with the account's name, id and balance. The activity's sign-in callbacks
 * set state from roomModel.isAuthenticated() and call refreshState(); wallet changes reach it
 * through MainActivity.refreshAccountViews.
 */
public final class AccountSettingsView extends LinearLayout {
    /** The activity that owns the layer and answers whether an account is signed in. */
    public final MainActivity roomModel;
    /** True while an account is signed in. */
    public boolean state;
    public final TextView stateView;
    public final TextView accountView;

    public AccountSettingsView(MainActivity roomModel) {
        super(roomModel);
        this.roomModel = roomModel;
        this.state = roomModel.isAuthenticated();
        Context context = roomModel;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.rgb(253, 246, 232));
        // The layer takes the touches so the profile screen below does not.
        setClickable(true);
        stateView = new TextView(context);
        stateView.setTextSize(18);
        stateView.setTextColor(Color.rgb(61, 43, 31));
        addView(stateView, new LayoutParams(-2, -2));
        accountView = new TextView(context);
        accountView.setTextSize(14);
        accountView.setTextColor(Color.rgb(120, 104, 90));
        addView(accountView, new LayoutParams(-2, -2));
        refreshState();
    }

    /** Shows the current sign-in state and the wallet's account line. */
    public void refreshState() {
        stateView.setText(state ? "已登录：" + roomModel.accountName() : "未登录");
        accountView.setText(state ? "ID " + AccountWallet.balanceText + " · 余额 " + AccountWallet.balanceDisplay : AccountWallet.statusText);
        invalidate();
    }
}
