/*
 * Runnable whose kind, set at construction, selects one of eleven small jobs. These touch profile
 * cards, board and table views, sound and font warm-up, skin preloading, share error reporting and
 * a disband dialog. Each job casts target and argument to the types it needs, so the kind must
 * match the objects passed in. The two-argument constructor always builds kind 6.
 */
package app.lobby;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class UiTask2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public UiTask2(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    public UiTask2(AtomicBoolean atomicBoolean, String str) {
        this.kind = 6;
        WechatShare wechatShare = WechatShare.INSTANCE;
        this.target = atomicBoolean;
        this.argument = str;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (this.kind) {
            case 0:
                ProfileCard profileCard = (ProfileCard) obj;
                JSONObject jSONObject = (JSONObject) obj2;
                // refreshing is cleared even when the result is then ignored.
                profileCard.refreshing = false;
                if (!profileCard.loaded) {
                    String str = profileCard.sessionKey;
                    AccountWallet accountWallet = AccountWallet.INSTANCE;
                    // The result applies only while the card is not yet loaded and its sessionKey
                    // still equals the wallet's ownerId. A null JSON result skips the stats update
                    // but still refreshes the description and redraws the card.
                    if (GameUtils.valuesEqual(str, AccountWallet.ownerId)) {
                        if (jSONObject != null) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("games");
                            // A missing games object becomes an empty one, so gameStats is set to
                            // a non-null object on this path.
                            if (optJSONObject == null) {
                                optJSONObject = new JSONObject();
                            }
                            profileCard.gameStats = optJSONObject;
                            profileCard.winRateText = "暂无评分";
                        }
                        profileCard.updateContentDescription();
                        profileCard.invalidate();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ((AppUtils) obj).setTypeface((Typeface) obj2);
                return;
            case 2:
                GameBoardView gameBoardView = (GameBoardView) obj;
                // Reads darkPaint's value only while the view still holds equal settlement data.
                if (GameUtils.valuesEqual(gameBoardView.roomState, (RoundSettlementData) obj2)) {
                    gameBoardView.darkPaint.getValue();
                    return;
                }
                return;
            case 3:
                GameBoardView gameBoardView2 = (GameBoardView) obj;
                gameBoardView2.callback = null;
                // The room state is captured before the provider runs. busy is cleared and the
                // fade is stopped only if the provider leaves roomState as the same object.
                RoundSettlementData roomState = gameBoardView2.roomState;
                ((ValueProvider) obj2).getValue();
                if (gameBoardView2.roomState == roomState) {
                    gameBoardView2.busy = false;
                    gameBoardView2.animate().cancel();
                    gameBoardView2.setAlpha(1.0f);
                }
                gameBoardView2.invalidate();
                gameBoardView2.cancelPendingRender();
                gameBoardView2.startPulse();
                return;
            case 4:
                Context context = (Context) obj;
                ValueProvider valueProvider = (ValueProvider) obj2;
                SystemClock.elapsedRealtime();
                try {
                    // The shared sound pool is created once under SoundEffectPlayer.lock, and it
                    // is built from the application context rather than the one passed in.
                    synchronized (SoundEffectPlayer.lock) {
                        if (SoundEffectPlayer.sharedPool == null) {
                            Context applicationContext = context.getApplicationContext();
                            GameUtils.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
                            SoundEffectPlayer.sharedPool = new LobbyUi(applicationContext, 3);
                        }
                    }
                    Typography typography = Typography.INSTANCE;
                    typography.getTitleTypeface(context);
                    typography.getBodyTypeface(600, context);
                    typography.getBodyTypeface(700, context);
                    return;
                } finally {
                    // The finally block posts the provider's follow-up to the main thread whether
                    // or not the warm-up threw.
                    new Handler(Looper.getMainLooper()).post(new LayoutRunnable(5, valueProvider));
                }
            case 5:
                Context context2 = (Context) obj;
                GameType set = (GameType) obj2;
                try {
                    TableSkinManager tableSkinManager = TableSkinManager.INSTANCE;
                    GameUtils.requireNotNull(context2);
                    tableSkinManager.preloadSkins(context2, set);
                    return;
                } finally {
                    Set pendingGames = TableSkinManager.pendingGames;
                    // The game type is removed from pendingGames under its lock even if preloading
                    // throws, so a failed preload does not leave it marked pending.
                    synchronized (pendingGames) {
                        pendingGames.remove(set);
                    }
                }
            case 6:
                // The error is reported only if the flag is still unset and the pending task id
                // still equals the captured string.
                if (!((AtomicBoolean) obj).get() && GameUtils.valuesEqual(WechatShare.pendingErrorTaskId, (String) obj2)) {
                    WechatShare wechatShare = WechatShare.INSTANCE;
                    WechatShare.deliverError("无法打开微信分享，请稍后重试");
                    return;
                }
                return;
            case 7:
                if (GameUtils.valuesEqual(WechatShare.pendingErrorTaskId, (String) obj)) {
                    WechatShare wechatShare2 = WechatShare.INSTANCE;
                    String message = ((Throwable) obj2).getMessage();
                    // A throwable with no message falls back to a fixed text.
                    if (message == null) {
                        message = "微信分享暂不可用";
                    }
                    WechatShare.deliverError(message);
                    return;
                }
                return;
            case 8:
                TableView tableView = (TableView) obj;
                // Clears the message for that Integer value, and clears scheduledDecision only if
                // it holds the same value.
                tableView.gameState.clearMessageFor((Integer) obj2);
                if (GameUtils.valuesEqual(tableView.scheduledDecision, (Integer) obj2)) {
                    tableView.scheduledDecision = null;
                }
                tableView.invalidate();
                return;
            case 9:
                TableView.warmUpResources((Context) obj, (TableView) obj2);
                return;
            default:
                RoomDisbandDialog roomDisbandDialog = (RoomDisbandDialog) obj;
                // The provider runs only while the dialog is attached.
                if (roomDisbandDialog.attached) {
                    ((ValueProvider) obj2).getValue();
                    return;
                }
                return;
        }
    }
}
