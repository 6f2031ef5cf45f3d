package app.lobby;

/** The account an email login answered for. */
public final class AccountInfo {
    public final AccountRecord record;
    public final String id;
    public final String username;

    public AccountInfo(AccountRecord record) {
        this.record = record;
        this.id = record.id;
        this.username = record.username;
    }
}
