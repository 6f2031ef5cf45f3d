/*
 * Bundles one of two deferred actions as a single object that is callable both as a ValueProvider
 * and as a Kotlin () -> Unit. Which action runs is fixed by the constructor. Type 0 sends a "ban"
 * request for a member through the club view's store, passing the stored number and reason. Type 1
 * raises a flag and then, only while a session-check generation captured at creation still matches
 * the activity and the activity is alive, does one of two things. With no active account it sends
 * the user to login with a message; otherwise it refreshes the lobby and reschedules the poller.
 */
package app.lobby;

import android.os.Handler;
import android.view.View;

import com.obnevio.chesslobby.MainActivity;

public final class DeferredAction5 implements ValueProvider, kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int type;
    public final Object owner;
    public final long longValue;
    public final Object target;
    public final Object extra;

    /**
     * Type 0: the owner is the club view, the target is the member to ban, and extra is the reason
     * string.
     */
    public DeferredAction5(ClubCenterView owner, Member target, long longValue, String extra) {
        this.type = 0;
        this.owner = owner;
        this.target = target;
        this.longValue = longValue;
        this.extra = extra;
    }

    /**
     * Type 1: longValue is the session-check generation captured when this action was created, and
     * extra is the poller to reschedule.
     */
    public DeferredAction5(FlagState owner, long longValue, MainActivity target, LobbyPoller extra) {
        this.type = 1;
        this.owner = owner;
        this.longValue = longValue;
        this.target = target;
        this.extra = extra;
    }

    /** ClubCenterView's buttons and panels take their action as a Kotlin () -> Unit. */
    @Override
    public final kotlin.Unit invoke() {
        // invoke forwards to getValue, so both interfaces run exactly the same action.
        getValue();
        return kotlin.Unit.INSTANCE;
    }

    @Override // app.lobby.ValueProvider
    public final Object getValue() {
        switch (this.type) {
            case 0: {
                ClubManagement repository = ((ClubCenterView) this.owner).store;
                String memberId = ((Member) this.target).id;
                String reason = (String) this.extra;
                // The stored number and the reason go into the callback, not into the request
                // itself.
                repository.sendRequest("ban", memberId, new ActionCallback3(1, longValue, reason));
                return UnitObject.INSTANCE;
            }
            default: {
                ((FlagState) this.owner).value = true;
                MainActivity activity = (MainActivity) this.target;
                long authCheckId = activity.sessionCheckGeneration;
                // Only act if this check is still the current one and the activity is alive
                if (longValue == authCheckId && !activity.isFinishing() && !activity.isDestroyed()) {
                    // sessionCheckCall is cleared only while this check is still current.
                    activity.sessionCheckCall = null;
                    GuestAccountManager authRepository = activity.authRepository;
                    if (authRepository == null) {
                        GameUtils.throwUninitialized("authRepository");
                        throw null;
                    }
                    // With no active account, the login screen is shown first, followed by a fixed
                    // message.
                    if (authRepository.activeAccount == null) {
                        activity.showLogin(null);
                        activity.showMessage("\u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u539f\u8d26\u53f7");
                    } else {
                        activity.refreshLobby();
                        View view = activity.contentView;
                        if (view != null) {
                            view.invalidate();
                        }
                        Handler handler = activity.handler;
                        LobbyPoller poller = (LobbyPoller) this.extra;
                        // Removing pending posts of this poller before posting again leaves a
                        // single scheduled run of that runnable on the handler.
                        handler.removeCallbacks(poller);
                        // The poll delay is 30 s when the wallet's status text equals one fixed
                        // string, and 5 s for any other status.
                        handler.postDelayed(poller, GameUtils.valuesEqual(AccountWallet.statusText, "\u8d26\u672c\u5df2\u540c\u6b65") ? 30000L : 5000L);
                    }
                }
                return UnitObject.INSTANCE;
            }
        }
    }
}
