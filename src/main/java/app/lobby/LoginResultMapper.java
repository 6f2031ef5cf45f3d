/*
 * Handles a login Result only while its requestId still equals the session's sequence; a result
 * from any other request is dropped and next is never called. On success the account is validated,
 * stored in the session and replaced by the unit value. A failure passes through unchanged, and in
 * both cases a new Result goes to next. The method always returns unit.
 */
package app.lobby;

public final class LoginResultMapper implements Transformer2 {
    public final boolean remember;
    public final long requestId;
    public final Transformer2 next;
    public final GuestAccountManager session;

    public LoginResultMapper(long requestId, GuestAccountManager session, Transformer2 next, boolean remember) {
        this.requestId = requestId;
        this.session = session;
        this.next = next;
        this.remember = remember;
    }

    @Override
    public final Object transform(Object obj) {
        Object variant;
        Result result = (Result) obj;
        GuestAccountManager guestAccountManager = this.session;
        long sequence = guestAccountManager.sequence;
        long requestId = this.requestId;
        boolean valuesEqual = requestId == sequence;
        UnitObject unit = UnitObject.INSTANCE;
        boolean remember;
        if (valuesEqual) {
            Object obj2 = result.value;
            if (!(obj2 instanceof Failure)) {
                try {
                    AccountRecord account = (AccountRecord) obj2;
                    // id and username must both be non-blank. Any Throwable raised here or by the
                    // session calls below becomes a Failure, which is forwarded in place of unit.
                    GuestAccountManager.requireValid("登录信息无效，请重试", (StringUtils.isBlank(account.id) || StringUtils.isBlank(account.username)) ? false : true);
                    // With remember set, the public profile is saved before the account becomes
                    // active, and backup and protection run afterward; the "active" preference
                    // records the remember flag in either case.
                    remember = this.remember;
                    if (remember) {
                        guestAccountManager.savePublicProfile(account);
                    }
                    guestAccountManager.setActiveAccount(account);
                    guestAccountManager.prefs.edit().putBoolean("active", remember).apply();
                    if (remember) {
                        guestAccountManager.notifyBackup();
                        guestAccountManager.protectActiveGuest();
                    }
                    obj2 = unit;
                } catch (Throwable culprit) {
                    obj2 = CommonUtils2.toFailure(culprit);
                }
            }
            variant = new Result(obj2);
            this.next.transform(variant);
        }
        return unit;
    }
}
