/*
 * Deferred action built in one of two shapes, with kind recording which. From a game screen it
 * checks whether a transfer or adjustment may be applied and, if so, builds and submits a JSON
 * request. From the main activity it joins a room. The shared fields hold the arguments of either
 * shape, and getValue casts them back according to kind.
 */
package app.lobby;

import android.view.KeyEvent;

import com.obnevio.chesslobby.MainActivity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Deferred action that either submits a transfer or an adjustment from a game screen, or joins a
 * room from the main activity.
 */
public final class TransferTask implements ValueProvider {
    public final int kind;// 0 = GameScreen transfer, 1 = main lobby
    public final Object subject;
    public final boolean transfer;
    /**
     * For a screen task, action, subject and extra hold the amount, the member and the direction.
     * For a join they hold the string, game type and bomb variant passed to joinRoom.
     */
    public final Serializable extra;
    public final KeyEvent.Callback target;
    public final Serializable action;

    public TransferTask(final MainActivity mainActivity, final String action, final GameType subject, final boolean transfer, final BombVariant extra) {
        this.kind = 1;
        this.target = mainActivity;
        this.action = action;
        this.subject = subject;
        this.transfer = transfer;
        this.extra = extra;
    }

    public TransferTask(final Member member, final GameScreen gameScreen, final FlagState direction, final Splitter amount, final boolean transfer) {
        this.kind = 0;
        this.target = gameScreen;
        this.transfer = transfer;
        this.action = amount;
        this.subject = member;
        this.extra = direction;
    }

    @Override
    public final Object getValue() {
        try {
            final UnitObject instance = UnitObject.INSTANCE;
            final Serializable extra = this.extra;
            final Object subject = this.subject;
            final Serializable action = this.action;
            final KeyEvent.Callback target = this.target;
            switch (this.kind) {
                case 0: {
                    final Splitter amount = (Splitter) action;
                    final FlagState direction = (FlagState) extra;
                    final boolean transfer = this.transfer;
                    final GameScreen gameScreen = (GameScreen) target;
                    final Member member = (Member) subject;
                    // Nothing is sent when canApplyTransfer refuses, and the unit result is
                    // returned either way.
                    if (GameScreen.canApplyTransfer(member, gameScreen, direction, amount, transfer)) {
                        final String s = transfer ? "transfer" : "adjust";
                        final JSONObject put = GameScreen.buildTransferRequest(s).put("amount", amount.pattern);
                        // A transfer carries only the amount. An adjustment also names the member
                        // and a direction, where a true flag means decrease, e.g. {amount,
                        // memberId, direction: "decrease"}.
                        if (!transfer) {
                            GameUtils.requireNotNull(member);
                            put.put("memberId", member.id).put("direction", (direction.value ? "decrease" : "increase"));
                        }
                        gameScreen.prepareSubmit();
                        GameUtils.requireNotNull(put);
                        gameScreen.submitRequest(put);
                    }
                    return instance;
                }
                default: {
                    // The casts below only hold when the MainActivity constructor built this task.
                    final int stable = MainActivity.stable;
                    ((MainActivity) target).joinRoom((String) action, (GameType) subject, this.transfer, (BombVariant) extra, true);
                    return instance;
                }
            }
        } catch (final Throwable thrown) {
            // Checked exceptions such as JSONException from put, and failed casts, leave unwrapped
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows checked exceptions without declaring them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
