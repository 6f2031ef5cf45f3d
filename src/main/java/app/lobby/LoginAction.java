package app.lobby;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The request a LoginView login button hands to LoginView.startLogin: kind 0 logs in as a guest,
 * 1 with WeChat (see LoginRequest). It gets the view's completion callback and returns the
 * handle that cancels the login.
 */
public final class LoginAction implements Function1<Function1<? super kotlin.Result<Unit>, Unit>, Cancellable> {
    public final LoginView host;
    public final int kind;

    public LoginAction(LoginView host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Cancellable invoke(Function1<? super kotlin.Result<Unit>, Unit> callback) {
        return LoginRequest.start(host, kind, callback);
    }
}
