package app.lobby

/** Told when a profile upload (WeChatTask 5) has reached the server. */
fun interface SyncListener {
    fun onSynced(raw: String)
}
