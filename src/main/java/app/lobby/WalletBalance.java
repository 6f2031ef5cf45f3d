package app.lobby;

/** Fish-bean balances from a wallet read, formatted: total, frozen and available (= total - frozen). */
public final class WalletBalance {
    public final String total;
    public final String frozen;
    public final String available;

    public WalletBalance(String total, String frozen, String available) {
        this.total = total;
        this.frozen = frozen;
        this.available = available;
    }
}
