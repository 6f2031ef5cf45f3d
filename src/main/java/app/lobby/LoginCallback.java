package app.lobby;

import com.obnevio.chesslobby.MainActivity;

/**
 * The answer to GuestAccountManager.fetchActiveAccount at start-up (kind 0, LobbyCallback3 step
 * 8): the call is no longer pending, a failure is told to the player (the restored account stays,
 * so the lobby can still open), and the start-up goes on with done.
 */
public class LoginCallback implements Transformer2 {
    public final MainActivity activity;
    public final ValueProvider done;
    public final int kind;

    public LoginCallback(MainActivity activity, ValueProvider done, int kind) {
        this.activity = activity;
        this.done = done;
        this.kind = kind;
    }

    @Override
    public Object transform(Object outcome) {
        MainActivity activity = this.activity;
        activity.pendingAuthCall = null;
        Throwable error = ResultFailure.exceptionOf(((Result) outcome).value);
        if (error != null && !activity.isDestroyed()) {
            String message = error.getMessage();
            activity.showMessage(message == null || message.length() == 0 ? "账号状态恢复失败" : message);
        }
        this.done.getValue();
        return UnitObject.INSTANCE;
    }
}
