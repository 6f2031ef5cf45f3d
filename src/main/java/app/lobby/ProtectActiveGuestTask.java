/*
 * Used where a one-argument Transformer2 is expected; the base class receives arity 1, an owner
 * class, a name and a signature string.
 */
package app.lobby;

/**
 * Callback taking one Boolean. It passes the Boolean with the repository and credentials to
 * finishRefresh.
 */
public final class ProtectActiveGuestTask extends ActionHandler2 implements Transformer2 {
	public final GuestAccountManager authRepository;
	public final GuestCredentials credentials;
	@Override
	public final Object transform(Object p0) {
		// The argument must be a non-null Boolean: null fails on unboxing and any other type fails
		// on the cast.
		boolean bool = (Boolean) p0;
		GuestAccountManager.finishRefresh(this.authRepository, this.credentials, bool);
		// The unit instance is returned only because transform must produce a value.
		return UnitObject.INSTANCE;
	}
	public ProtectActiveGuestTask(GuestAccountManager authRepository, GuestCredentials credentials) {
		super(1, CommonUtils2.class, "finished", "protectActiveGuest$finished(Lcom/obnevio/chesslobby/AuthRepository;Lcom/obnevio/chesslobby/GuestCredentials;Z)V");
		this.authRepository = authRepository;
		this.credentials = credentials;
	}
}
