package app.lobby;

import android.content.Context;
import android.widget.ImageButton;

/**
 * The badge button in the corner of the account panel; it shows which mode (sign in or
 * register) the panel is in, through its selected state.
 */
public final class AccountBadge extends ImageButton {
    public AccountBadge(Context context) {
        super(context);
    }

    public final void setRegistering(boolean registering) {
        setSelected(registering);
        setContentDescription(registering ? "注册账号" : "登录账号");
    }
}
