package app.lobby;

/**
 * The end of an email account's wallet rebuild. Like WalletCallback, and also dropped when the
 * room manager's session epoch moved on while the read ran.
 */
public final class LedgerWalletCallback extends WalletCallback {
    public final long epoch;

    public LedgerWalletCallback(GuestAccountManager manager, AccountRecord account, long sequence, ValueProvider onDone, long epoch) {
        super(manager, account, sequence, onDone, 2);
        this.epoch = epoch;
    }

    @Override
    public Object transform(Object delivered) {
        if (GameUtils.currentRoomManager().sessionEpoch != epoch) {
            onDone.getValue();
            return UnitObject.INSTANCE;
        }
        return super.transform(delivered);
    }
}
