package app.lobby;

/** The guest record to back up (or just read back) for an account: its credentials and account id. */
public final class SavedGuestSnapshot extends SavedGuest {
    public SavedGuestSnapshot(GuestCredentials proof, String accountId) {
        super(proof, accountId);
    }
}
