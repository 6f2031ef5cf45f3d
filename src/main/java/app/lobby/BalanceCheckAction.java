/*
 * Ignores a result whose token no longer matches the activity's current request token. Otherwise
 * it clears the pending flag and the message, then continues only if the activity is still alive
 * and balanceSource reports true. It picks the balance text to check, has
 * BalanceChecker.checkAmount classify it against requiredBean, and routes the outcome. The outcome
 * goes to onSuccess, or to the optional callback, or falls back to a toast whose wording depends
 * on inRoom.
 */
package app.lobby;

import com.obnevio.chesslobby.MainActivity;

import java.util.List;

/**
 * Applies the bean-balance result for a gated room entry: enters the room,
 * reports an insufficient balance, or reports that the balance is unavailable.
 * Does nothing if a newer balance request has replaced this one.
 */
public final class BalanceCheckAction implements ValueProvider {
    public final int requestToken;
    public final MainActivity activity;
    public final ValueProvider balanceSource;
    public final int requiredBean;
    public final ValueProvider onSuccess;
    public final boolean inRoom;
    public final Transformer callback;

    public BalanceCheckAction(int requestToken, MainActivity activity, ValueProvider balanceSource, int requiredBean, ValueProvider onSuccess, boolean inRoom, Transformer callback) {
        this.requestToken = requestToken;
        this.activity = activity;
        this.balanceSource = balanceSource;
        this.requiredBean = requiredBean;
        this.onSuccess = onSuccess;
        this.inRoom = inRoom;
        this.callback = callback;
    }

    @Override
    public final Object getValue() {
        // For a stale token nothing is touched, so the pending flag and message stay as the newer
        // request left them.
        if (this.requestToken == this.activity.balanceRequestToken) {
            // These are reset before the liveness check, so they are cleared even when the
            // activity is finishing or destroyed.
            this.activity.balanceCheckPending = false;
            this.activity.balanceMessage = null;
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()
                    && (Boolean) this.balanceSource.getValue()) {
                // The displayed balance is used only when the wallet status is one of the two
                // listed texts. Any other status passes "—" to checkAmount instead.
                String display = AccountWallet.balanceDisplay;
                String sameSet = null;
                if (SetOps.setOf(new String[]{"账本已同步", "手机测试余额"}).contains(AccountWallet.statusText)) {
                    sameSet = display;
                }
                if (sameSet == null) {
                    sameSet = "—";
                }
                List presets = BalanceChecker.presetAmounts;
                PermissionResult result = BalanceChecker.checkAmount(this.requiredBean, sameSet);
                // The switch is on ordinal, so reordering PermissionResult constants changes which
                // branch runs. Unknown ordinals throw.
                switch (result.ordinal()) {
                    case 0:
                        this.onSuccess.getValue();
                        break;
                    // For an insufficient balance in a room, the activity leaves first. A non-null
                    // callback then replaces the toast.
                    case 1:
                        if (this.inRoom) {
                            this.activity.leaveToLobbyOrRoom();
                        }
                        if (this.callback != null) {
                            this.callback.transform(PermissionResult.INSUFFICIENT);
                        } else {
                            this.activity.showToast(this.inRoom
                                    ? CommonUtils.concat("鱼豆不足 ", this.requiredBean, "，已退出房间")
                                    : CommonUtils.concat("进入该房间至少需要 ", this.requiredBean, " 鱼豆，创建房间不扣鱼豆"));
                        }
                        break;
                    // An unavailable balance does not leave the room. It only notifies, through
                    // the callback if present or else a toast.
                    case 2:
                        if (this.callback != null) {
                            this.callback.transform(PermissionResult.UNAVAILABLE);
                        } else {
                            this.activity.showToast(this.inRoom
                                    ? "鱼豆暂未同步，已暂停下一局。恢复连接后点击再来一局重试"
                                    : "鱼豆暂未同步，请连接余额服务后重试");
                        }
                        break;
                    default:
                        throw new ComboException();
                }
            }
        }
        return UnitObject.INSTANCE;
    }
}
