package app.lobby;

/** Rebuilds an email account's wallet from the stored session (EmailAuthTask kind 0 for the id). */
public final class LedgerQuery implements ValueProvider {
    public final EmailAuthTask task;

    public LedgerQuery(EmailAuth api, String accountId, int kind) {
        this.task = new EmailAuthTask(api, accountId, kind);
    }

    @Override
    public final Object getValue() {
        return task.getValue();
    }
}
