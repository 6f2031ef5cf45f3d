package app.lobby;

/**
 * The account a wallet snapshot belongs to, as the account-switch checks read it. Snapshot2 is the
 * full snapshot and extends this.
 */
public class AccountSnapshot {
    public final AccountRecord account;

    public AccountSnapshot(AccountRecord account) {
        this.account = account;
    }
}
