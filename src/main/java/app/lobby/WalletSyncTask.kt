package app.lobby

/**
 * Background wallet sync: reads the wallet with the current token and shows the available fish
 * beans, unless the account changed meanwhile. syncStarted is cleared when it ends.
 */
class WalletSyncTask(private val epoch: Long, private val owner: String) : Runnable {
    override fun run() {
        val token = AccountWallet.authToken
        val result = runCatching {
            val json = AccountWallet.requestAccount("wallet", token ?: error("请重新登录"), null)
            json.optString("fishBeansAvailable", json.getJSONObject("balances").getString("fish_beans"))
        }
        AccountWallet.mainHandler.post {
            AccountWallet.syncStarted = false
            if (epoch == AccountWallet.accountEpoch.get() && AccountWallet.ownerId == owner) {
                result.onSuccess { AccountWallet.updateBalance(it) }
            }
        }
    }
}
