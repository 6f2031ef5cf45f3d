package app.lobby;

/**
 * The end of a wallet read for the active account (kind 0: WeChat, 1: guest). A result is used
 * only while the manager's sequence and account are those the read was started for: a wallet is
 * shown, a failure goes to the status line. onDone runs in every case.
 */
public class WalletCallback implements Transformer2 {
    public final GuestAccountManager manager;
    public final AccountRecord account;
    public final long sequence;
    public final ValueProvider onDone;
    public final int kind;

    public WalletCallback(GuestAccountManager manager, AccountRecord account, long sequence, ValueProvider onDone, int kind) {
        this.manager = manager;
        this.account = account;
        this.sequence = sequence;
        this.onDone = onDone;
        this.kind = kind;
    }

    @Override
    public Object transform(Object delivered) {
        Object value = delivered instanceof CallResult ? ((CallResult) delivered).value : delivered;
        if (manager.sequence == sequence && manager.activeAccount == account) {
            Throwable error = ResultFailure.exceptionOf(value);
            if (error != null) {
                String message = error.getMessage();
                AccountWallet.statusText = message == null ? "余额服务暂不可用" : message;
                AccountWallet.notifyChanged();
            } else if (value instanceof Wallet) {
                AccountWallet.applySnapshot(((Wallet) value).snapshot);
            } else if (value instanceof Snapshot2) {
                AccountWallet.applySnapshot((Snapshot2) value);
            } else if (value instanceof WalletSnapshot) {
                AccountWallet.applySnapshot((WalletSnapshot) value);
            }
        }
        onDone.getValue();
        return UnitObject.INSTANCE;
    }
}
