package app.lobby

/**
 * A wallet read by WalletFetchTask: the account, formatted balances, the token the guest login
 * issued (null when the cached one was reused) and its lifetime in seconds. snapshot is the same
 * data in the form AccountWallet.applySnapshot keeps.
 */
class WalletSnapshot(
    @JvmField val record: AccountRecord,
    @JvmField val beans: String,
    @JvmField val cards: String,
    @JvmField val token: String?,
    @JvmField val expiresAt: Int,
    @JvmField val credentialId: String,
    @JvmField val nickname: String?,
    @JvmField val frozenBeans: String,
    @JvmField val totalBeans: String,
) {
    @JvmField val snapshot = Snapshot2(record, beans, cards, token, expiresAt, credentialId, nickname, frozenBeans, totalBeans)
}
