/*
 * Holds one table player's profile: account, name, optional portrait bitmap and balance text,
 * compared by value over all four fields.
 */
package app.lobby;

import android.graphics.Bitmap;

public final class TableProfilePeer {
    public final String account;
    public final String balance;
    public final String name;
    public final Bitmap portrait;

    /**
     * Account, name and balance must be non-null; portrait alone may be null.
     */
    public TableProfilePeer(String account, String name, Bitmap portrait, String balance) {
        GameUtils.checkParameterNotNull(account, "account");
        GameUtils.checkParameterNotNull(name, "name");
        GameUtils.checkParameterNotNull(balance, "balance");
        this.account = account;
        this.name = name;
        this.portrait = portrait;
        this.balance = balance;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TableProfilePeer)) {
            return false;
        }
        TableProfilePeer tableProfilePeer = (TableProfilePeer) obj;
        if (!GameUtils.valuesEqual(this.account, tableProfilePeer.account)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.name, tableProfilePeer.name)) {
            return false;
        }
        if (!GameUtils.valuesEqual(this.portrait, tableProfilePeer.portrait)) {
            return false;
        }
        return GameUtils.valuesEqual(this.balance, tableProfilePeer.balance);
    }

    @Override
    public final int hashCode() {
        // The hash is ((account times 31, folded with name) plus the portrait hash) times 31, plus
        // the balance hash. A null portrait counts as 0, and account and balance are dereferenced
        // directly, which the constructor checks allow.
        int h = CommonUtils.hashString(this.name, this.account.hashCode() * 31, 31);
        Bitmap bitmap = this.portrait;
        return this.balance.hashCode() + ((h + (bitmap == null ? 0 : bitmap.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return CommonUtils.appendLast(new StringBuilder("TableProfilePeer(account=").append(this.account).append(", name=").append(this.name)
                .append(", portrait=").append(this.portrait).append(", balance="), this.balance, ")");
    }
}
